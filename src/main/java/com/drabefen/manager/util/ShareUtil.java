/*
 * Reads, writes and removes string values in one private preferences file named share_data.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept in the app's shared preferences.
 */
public class ShareUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setShare(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void removeShare(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
