package com.drabefen.fastmeetingcloud.function;

import android.content.Context;

import com.drabefen.manager.crash.CrashHandler;

/**
 * The app's Java crash handler. The logic (catch, write the log, record the time) lives in
 * {@link CrashHandler}; this is the app's entry to it.
 */
public class HstCrashHandler {

    public static CrashHandler getInstance(Context context) {
        return CrashHandler.getInstance(context);
    }
}
