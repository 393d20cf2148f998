package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class XmlUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hst_flags", Context.MODE_PRIVATE);
    }

    public static void setNativeCrashFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("native_crash", flag).apply();
    }

    public static String getPostCrashFileName(Context context) {
        return prefs(context).getString("post_crash_file", "");
    }

    public static void setPostCrashFileName(Context context, String name) {
        prefs(context).edit().putString("post_crash_file", name).apply();
    }

    public static long getCrashTime(Context context) {
        return prefs(context).getLong("crash_time", -1);
    }

    public static void setCrashTime(Context context, long time) {
        prefs(context).edit().putLong("crash_time", time).apply();
    }
}
