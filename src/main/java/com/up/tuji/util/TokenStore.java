/*
 * Keeps the raw token string in the "com.up.tuji" shared preferences. It reads the access token by
 * parsing that string as JSON into a Token.
 */
package com.up.tuji.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.up.tuji.client.security.Token;

public class TokenStore {
    private static final String TAG = TokenStore.class.getName();

    public static String getToken(Context context) {
        String s = null;
        try {
            // Any failure is logged and null is returned, the same as when no token was stored.
            SharedPreferences pref = context.getSharedPreferences("com.up.tuji", 0);
            s = pref.getString("token", null);
        } catch (Exception exp) {
            Logger.error(TAG, exp.getMessage(), exp);
        }
        return s;
    }

    public static void saveToken(Context context, String token) {
        // A null token is ignored, so an existing token cannot be cleared through this method.
        if (token != null) {
            try {
                SharedPreferences pref = context.getSharedPreferences("com.up.tuji", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("token", token);
                editor.commit();
            } catch (Exception exp) {
                Logger.error(TAG, exp.getMessage(), exp);
            }
        }
    }

    public static String getAccessToken2(Context context) {
        try {
            String text = getToken(context);
            // Null or empty text, or a parse failure, yields null.
            if (text != null && !text.equals("")) {
                return JsonUtils.fromJson(text, Token.class).getAccessToken();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return null;
    }
}
