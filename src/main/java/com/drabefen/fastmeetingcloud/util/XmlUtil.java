package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

/**
 * Flags the app keeps in its SharedPreferences.
 */
public class XmlUtil {

    private static final String PREFS = "hst_flags";
    private static final String KEY_NATIVE_CRASH = "native_crash";
    private static final String KEY_MARK_GUIDE = "mark_guide_shown";

    /** Marks that the native core crashed (set from the native crash hook). */
    public static void setNativeCrashFlag(Context context, boolean crashed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_NATIVE_CRASH, crashed).commit();
    }

    /** Whether the annotation guide has been shown once. */
    public static boolean getMarkGuide(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_MARK_GUIDE, false);
    }

    public static void setMarkGuide(Context context, boolean shown) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_MARK_GUIDE, shown).apply();
    }
}
