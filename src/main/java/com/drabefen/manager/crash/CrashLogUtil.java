package com.drabefen.manager.crash;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Names and time of the Java crash log that CrashHandler writes.
 */
public class CrashLogUtil {

    private static final String PREFS = "crash_log";
    private static final String KEY_CRASH_TIME = "crash_time";

    /** The time of the last crash in milliseconds, or -1 when there was none. */
    public static long getCrashTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_CRASH_TIME, -1);
    }

    static void setCrashTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_CRASH_TIME, time).commit();
    }

    /** For example "20200101120000.log". */
    public static String getCrashFileName(long crashTime) {
        return getCrashDirName(crashTime) + ".log";
    }

    /** For example "2020-01-01". */
    public static String getCrashDate(long crashTime) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(crashTime);
    }

    /** For example "20200101120000". */
    public static String getCrashDirName(long crashTime) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(crashTime);
    }

    /** The app's versionName, or "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
