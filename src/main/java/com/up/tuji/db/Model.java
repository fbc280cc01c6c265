package com.up.tuji.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.query.Delete;
import com.up.tuji.db.query.Select;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A row of the table named by the subclass's @Table, with one column per @Column field. The
 * subclass chooses the row id by setting mId; saving with an id that is already stored replaces
 * that row.
 */
public abstract class Model {

    /**
     * Null until set by the subclass or by the first save, which then takes a new id.
     */
    protected Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public void save() {
        final SQLiteDatabase db = Cache.openDatabase(getClass());
        final ContentValues values = new ContentValues();
        if (mId != null) {
            values.put(Cache.ID, mId);
        }
        try {
            for (Field field : Cache.getColumns(getClass())) {
                final String name = field.getAnnotation(Column.class).name();
                final Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        final String table = Cache.getTableName(getClass());
        Cache.log("INSERT OR REPLACE INTO " + table + " " + values);
        final long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (mId == null) {
            mId = id;
        }
    }

    public void delete() {
        delete(getClass(), mId);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(Cache.ID + "=?", id).executeSingle();
    }

    public static void delete(Class<? extends Model> type, long id) {
        new Delete().from(type).where(Cache.ID + "=?", id).execute();
    }

    /**
     * The rows of the given model whose foreign key column holds this row's id, in the given order.
     */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey, String orderBy) {
        return new Select().from(type).where(Cache.getTableName(type) + "." + foreignKey + "=?", mId)
            .orderBy(orderBy).execute();
    }

    /**
     * Fills the id and the @Column fields from the current row of a "SELECT *" cursor.
     */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(Cache.ID));
        try {
            for (Field field : Cache.getColumns(getClass())) {
                final int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                final Class<?> type = field.getType();
                if (!type.isPrimitive() && cursor.isNull(index)) {
                    field.set(this, null);
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == double.class) {
                    field.setDouble(this, cursor.getDouble(index));
                } else if (type == float.class) {
                    field.setFloat(this, cursor.getFloat(index));
                } else if (type == long.class) {
                    field.setLong(this, cursor.getLong(index));
                } else {
                    // int and Integer
                    field.set(this, cursor.getInt(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
