package com.up.tuji.db;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.up.tuji.db.annotation.Column;
import com.up.tuji.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the open database and what is known of each model class: its table, its column fields
 * and whether its table has been created yet.
 */
public final class Cache {

    /**
     * The row id column every table gets in front of its annotated columns.
     */
    static final String ID = "Id";

    private static final String TAG = "ActiveAndroid";

    private static SQLiteOpenHelper sDatabaseHelper;

    private static boolean sLoggingEnabled = false;

    private static final Map<Class<?>, List<Field>> sColumns = new ConcurrentHashMap<Class<?>, List<Field>>();

    private static final Map<Class<?>, Boolean> sCreatedTables = new ConcurrentHashMap<Class<?>, Boolean>();

    private Cache() {
    }

    /**
     * The file name and version come from the AA_DB_NAME and AA_DB_VERSION meta-data of the
     * manifest's application element.
     */
    static synchronized void initialize(Context context) {
        if (sDatabaseHelper != null) {
            return;
        }
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        final String name = metaData == null ? null : metaData.getString("AA_DB_NAME");
        final int version = metaData == null ? 1 : metaData.getInt("AA_DB_VERSION", 1);
        sDatabaseHelper = new SQLiteOpenHelper(context, name, null, version) {
            // Tables are created when a model class is first used, see openDatabase(Class).
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sCreatedTables.clear();
    }

    static synchronized void dispose() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
            sDatabaseHelper = null;
        }
        sCreatedTables.clear();
    }

    static void setLoggingEnabled(boolean enabled) {
        sLoggingEnabled = enabled;
    }

    static void log(String message) {
        if (sLoggingEnabled) {
            Log.v(TAG, message);
        }
    }

    static synchronized SQLiteDatabase openDatabase() {
        return sDatabaseHelper.getWritableDatabase();
    }

    /**
     * Creates the model's table if it does not exist yet. A table created inside a transaction
     * is checked again on the next use, since a rollback takes it away.
     */
    public static SQLiteDatabase openDatabase(Class<? extends Model> type) {
        final SQLiteDatabase db = openDatabase();
        if (!sCreatedTables.containsKey(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            sql.append(getTableName(type)).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" ");
                final Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    sql.append("TEXT");
                } else if (fieldType == double.class || fieldType == float.class) {
                    sql.append("REAL");
                } else {
                    // long, int and Integer
                    sql.append("INTEGER");
                }
            }
            sql.append(")");
            log(sql.toString());
            db.execSQL(sql.toString());
            if (!db.inTransaction()) {
                sCreatedTables.put(type, Boolean.TRUE);
            }
        }
        return db;
    }

    public static String getTableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * The @Column fields of the class and its superclasses below Model, private ones included.
     */
    static List<Field> getColumns(Class<? extends Model> type) {
        List<Field> fields = sColumns.get(type);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sColumns.put(type, fields);
        }
        return fields;
    }

    /**
     * The args are bound to the ? placeholders of the SQL, never written into it.
     */
    public static Cursor rawQuery(Class<? extends Model> type, String sql, String[] args) {
        final SQLiteDatabase db = openDatabase(type);
        log(sql + " " + Arrays.toString(args));
        return db.rawQuery(sql, args);
    }

    public static void execSQL(Class<? extends Model> type, String sql, Object[] args) {
        final SQLiteDatabase db = openDatabase(type);
        log(sql + " " + Arrays.toString(args));
        db.execSQL(sql, args);
    }
}
