package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class CrashHandler {
    public static String FSMEETING_CRASH_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Hst" + File.separator + "crash";
    public static String FSMEETING_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "Hst" + File.separator + "cache";
    private static CrashHandler instance;

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
}
