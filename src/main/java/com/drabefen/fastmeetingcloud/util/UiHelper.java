package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;

/**
 * Small helpers for activities, windows and views.
 */
public class UiHelper {

    /**
     * False for null, finishing or destroyed activities.
     */
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
