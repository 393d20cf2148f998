package com.drabefen.fastmeetingcloud.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory checks before starting a memory-hungry app (gallery, camera).
 */
public class MemoryUtils {

    /**
     * True when the system reports that it is low on memory.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
