package com.drabefen.fastmeetingcloud.model.update;

import android.content.Context;

import com.drabefen.manager.application.BaseApplication;

/**
 * The stored "a newer version exists" flag, shown as the red point of the About page.
 */
public class CheckUpdateHelper {
    private static final String PREFS = "check_update";
    private static final String KEY_UPDATABLE = "updatable";

    public static void setUpdatable(boolean updatable) {
        BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_UPDATABLE, updatable).apply();
    }

    static boolean isUpdatable() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_UPDATABLE, false);
    }
}
