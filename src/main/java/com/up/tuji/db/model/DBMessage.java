/*
 * Records a read status per message id in the message table, using UNREAD (0) and READED (1); rows
 * are created with an explicit id and are later fetched or deleted by that same id.
 */
package com.up.tuji.db.model;

import com.up.tuji.db.Model;
import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;
import com.up.tuji.db.query.Delete;

@Table(name = "message")
public class DBMessage extends Model {

    public static final int UNREAD = 0; // 没有阅读new message

    public static final int READED = 1; // 阅读过new message

    @Column(name = "status")
    public int status;

    public DBMessage() {
    }

    /**
     * The row id is the caller's message id, which get and delete take later.
     */
    public DBMessage(long id, int status) {
        mId = id;
        this.status = status;
    }

    public static void delete(long id) {
        Model.delete(DBMessage.class, id);
    }

    public static void deleteAll() {
        new Delete().from(DBMessage.class).execute();
    }

    public static DBMessage get(long metaId) {
        return Model.load(DBMessage.class, metaId);
    }
}
