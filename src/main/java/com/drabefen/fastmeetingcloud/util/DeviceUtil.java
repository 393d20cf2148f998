package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;

/**
 * Device-dependent screen set-up.
 */
public class DeviceUtil {

    /**
     * Locks the orientation (phone portrait, tablet landscape) and sets the activity's layout.
     */
    public static void setScreenOrient(Activity activity, int layoutId) {
        ScreenUtils.setScreenOrientation(activity, layoutId);
    }
}
