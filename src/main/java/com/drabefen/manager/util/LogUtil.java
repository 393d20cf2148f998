/*
 * Wraps android.util.Log behind one shared static switch that only affects info and debug output.
 */
package com.drabefen.manager.util;

import android.util.Log;

/**
 * Log wrapper of the manager classes. With debug off only errors and warnings are written.
 */
public class LogUtil {

    /**
     * Shared process-wide and off until setDebug(true) is called.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        // Messages without a tag go under "manager".
        i("manager", msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // Logs the throwable with an empty message.
        Log.e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
