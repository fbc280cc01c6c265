package com.up.tuji.db.util;

import android.database.Cursor;

import com.up.tuji.db.Cache;
import com.up.tuji.db.Model;

public final class SQLiteUtils {

    private SQLiteUtils() {
    }

    /**
     * The largest row id the model's table has ever held, kept by SQLite for AUTOINCREMENT keys
     * even after the row is deleted; 0 when no row was ever saved.
     */
    public static long querySequence(Class<? extends Model> type) {
        final Cursor cursor = Cache.rawQuery(type, "SELECT seq FROM sqlite_sequence WHERE name=?",
            new String[] { Cache.getTableName(type) });
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
