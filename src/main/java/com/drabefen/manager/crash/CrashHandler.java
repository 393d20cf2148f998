package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches uncaught Java exceptions: writes the stack trace to a log in FSMEETING_CRASH_DIR, records
 * the crash time (CrashLogUtil), then lets the previous handler end the program.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    public static String FSMEETING_CRASH_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Hst" + File.separator + "crash";
    public static String FSMEETING_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Hst" + File.separator + "cache";

    private static CrashHandler instance;

    private Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context) {
        this.context = context;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** Installs the handler on the first call; later calls give it the current application. */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context.getApplicationContext());
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(thread, ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /** Writes the crash log; returns it, or null when it cannot be written. */
    public File saveCrashLog(Thread thread, Throwable ex) {
        long time = System.currentTimeMillis();
        File dir = new File(FSMEETING_CRASH_DIR);
        File log = new File(dir, CrashLogUtil.getCrashFileName(time));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "no crash dir " + dir);
            return null;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(log))) {
            out.println("version: " + CrashLogUtil.getAppVersion(context));
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
            return null;
        }
        CrashLogUtil.setCrashTime(context, time);
        return log;
    }
}
