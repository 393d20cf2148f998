package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.manager.crash.CrashLogUtil;

/**
 * Flags the app keeps in its SharedPreferences.
 */
public class XmlUtil {

    private static final String PREFS = "hst_flags";
    private static final String KEY_NATIVE_CRASH = "native_crash";
    private static final String KEY_MARK_GUIDE = "mark_guide_shown";
    private static final String KEY_POST_CRASH_FILE = "post_crash_file";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Marks that the native core crashed (set from the native crash hook). */
    public static void setNativeCrashFlag(Context context, boolean crashed) {
        prefs(context).edit().putBoolean(KEY_NATIVE_CRASH, crashed).commit();
    }

    /** The crash log that was last posted, "" when none was. */
    public static String getPostCrashFileName(Context context) {
        return prefs(context).getString(KEY_POST_CRASH_FILE, "");
    }

    public static void setPostCrashFileName(Context context, String name) {
        prefs(context).edit().putString(KEY_POST_CRASH_FILE, name).commit();
    }

    /** The time of the last Java crash, as the crash handler recorded it; -1 when none. */
    public static long getCrashTime(Context context) {
        return CrashLogUtil.getCrashTime(context);
    }

    /** Whether the annotation guide has been shown once. */
    public static boolean getMarkGuide(Context context) {
        return prefs(context).getBoolean(KEY_MARK_GUIDE, false);
    }

    public static void setMarkGuide(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_MARK_GUIDE, shown).commit();
    }
}
