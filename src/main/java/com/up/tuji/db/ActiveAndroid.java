package com.up.tuji.db;

import android.content.Context;

/**
 * Opens and closes the app's database and runs transactions on it. A transaction belongs to the
 * thread that began it.
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    /**
     * When enabled, each SQL statement run is written to the log.
     */
    public static void setLoggingEnabled(boolean enabled) {
        Cache.setLoggingEnabled(enabled);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    /**
     * Commits when setTransactionSuccessful was called since beginTransaction, else rolls back.
     */
    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
