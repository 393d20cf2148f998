package com.drabefen.manager.crash;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and times of the crash logs: the time of the last crash is stored by the crash handler,
 * and every name is made from it.
 */
public class CrashLogUtil {
    private static final String PREFS = "crash_log";
    private static final String KEY_CRASH_TIME = "crash_time";

    /**
     * The time (ms) of the last crash, or -1 when none is recorded.
     */
    public static long getCrashTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_CRASH_TIME, -1);
    }

    /**
     * Records the time of a crash whose log is written under {@link #getCrashFileName(long)}.
     */
    public static void saveCrashTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_CRASH_TIME, time).commit();
    }

    /** e.g. "crash_20240105_093000.log". */
    public static String getCrashFileName(long time) {
        return getCrashDirName(time) + ".log";
    }

    /** e.g. "crash_20240105_093000". */
    public static String getCrashDirName(long time) {
        return "crash_" + format("yyyyMMdd_HHmmss", time);
    }

    /** e.g. "2024-01-05". */
    public static String getCrashDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
