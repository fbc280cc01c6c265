/*
 * Caches payloads exchanged with the server as strings in the cache table under fixed row ids such
 * as ID_THEME and ID_MESSAGE. get, delete and deleteAll address rows by those ids.
 */
package com.up.tuji.db.model;

import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;

/**
 * App内部的数据库拓展类，主要用来缓存需要和服务其进行交互的数据
 */
@Table(name = "cache")
public class DBCache extends Model {
    //封面ID
    public static final long ID_THEME = 0;
    //消息ID
    public static final long ID_MESSAGE = 1;

    // 以字符串形式保存数据
    @Column(name = "string")
    public String string;
    // 保存数据对应的URL
    @Column(name = "url")
    public String url;
    // 数据被缓存的时间
    @Column(name = "cacheTime")
    public long cacheTime;

    public DBCache() {
        super();
    }


    /**
     * cacheTime is stamped when the object is built, not when it is saved, and url is left unset.
     */
    public DBCache(long id, String string) {
        super();
        mId = id;
        this.string = string;
        cacheTime = System.currentTimeMillis();
    }


    public static void delete(long id) {
        delete(DBCache.class, id);
    }

    public static void deleteAll() {
        new Delete().from(DBCache.class).execute();
    }

    public static DBCache get(long id) {
        return load(DBCache.class, id);
    }
}
