/*
 * Stores an image id together with its url and MD5 in imageInfo_v3, under a row id that the caller
 * chooses rather than one taken from the image. getAndCreate returns the stored row, or else a new
 * in-memory row that carries only the id, so callers can fill it in either way.
 */
package com.up.tuji.db.model;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.util.List;

@Table(name = "imageInfo_v3")
public class DBImageInfo extends Model {

    @Column(name = "imageId")
    public long imageId;

    @Column(name = "url")
    public String url;

    @Column(name = "MD5")
    public String MD5;

    public DBImageInfo() {
    }

    public DBImageInfo(long id) {
        mId = id;
    }

    /**
     * imageId is copied from the image while mId comes from the id argument, so the two can
     * differ.
     */
    public DBImageInfo(long id, Image image) {
        this.mId = id;
        this.imageId = image.getImageId();
        this.url = image.getUrl();
        this.MD5 = image.getMD5();
    }

    public static void delete(long id) {
        Model.delete(DBImageInfo.class, id);
    }

    public static void deleteAll() {
        new Delete().from(DBImageInfo.class).execute();
    }

    public static DBImageInfo get(long metaId) {
        return Model.load(DBImageInfo.class, metaId);
    }

    public static List<DBImageInfo> getAll() {
        return new Select().from(DBImageInfo.class).execute();
    }

    public static DBImageInfo getAndCreate(long id) {
        final DBImageInfo result = Model.load(DBImageInfo.class, id);
        return result == null ? new DBImageInfo(id) : result;
    }
}
