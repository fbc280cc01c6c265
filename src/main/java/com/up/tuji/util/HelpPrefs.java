/*
 * Stores the app's small settings in one shared-preferences file named "com.up.tuji", reached
 * through a single lazily created instance. Getters return "", false or 0 when a key is absent,
 * and each write is committed before the setter returns.
 */
package com.up.tuji.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.up.tuji.TujiApp;

public class HelpPrefs {
    private static HelpPrefs instance;
    private SharedPreferences prefs;

    private HelpPrefs() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file; TujiApp must already
        // exist when getInstance first runs.
        prefs = TujiApp.getInstance().getSharedPreferences(
                "com.up.tuji", 0);
    }

    public static HelpPrefs getInstance() {
        if (instance == null) {
            instance = new HelpPrefs();
        }
        return instance;
    }

    public String getString(final String key) {
        // TextUtils.isEmpty also catches null, so a null or empty key reads as "" without touching
        // the file.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public void putString(final String key, final String value) {
        // A null or empty key stores nothing.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes on the calling thread and waits for the result, unlike apply.
        editor.commit();
    }

    /**
     * Whether a one-time tip (e.g. "score_tip", "drag_tips") has been shown.
     */
    public boolean hasShown(final String key) {
        return prefs.getBoolean(key, false);
    }

    public void markShown(final String key) {
        prefs.edit().putBoolean(key, true).commit();
    }

    /**
     * Set after a travel upload, cleared when the Mine tab is opened; drives its badge.
     */
    public boolean getNewUploaded() {
        return prefs.getBoolean("new_uploaded", false);
    }

    public void setNewUploaded(final boolean newUploaded) {
        prefs.edit().putBoolean("new_uploaded", newUploaded).commit();
    }

    /**
     * When on, scenes without a filter of their own are shown with filter 1001.
     */
    public boolean getFilterSwitch() {
        return prefs.getBoolean("filter_switch", false);
    }

    public void setFilterSwitch(final boolean on) {
        prefs.edit().putBoolean("filter_switch", on).commit();
    }

    public int getInt(final String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(final String key, final int value) {
        prefs.edit().putInt(key, value).commit();
    }

}
