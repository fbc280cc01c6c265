package com.up.tuji.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.up.tuji.TujiApp;

public class PrefsStore {
    private static PrefsStore instance;
    private SharedPreferences prefs;

    private PrefsStore() {
        prefs = TujiApp.getInstance().getSharedPreferences(
                "com.up.tuji", 0);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public String getString(final String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public void putString(final String key, final String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
