package com.drabefen.fastmeetingcloud.function;

import android.content.Context;

import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Placeholder with only the members this branch calls; the core branch brings the full class.
 * Writes a Java crash to the crash directory and posts the last one at start.
 */
public class HstCrashHandler implements Thread.UncaughtExceptionHandler {
    private static HstCrashHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private HstCrashHandler(Context context) {
        this.context = context.getApplicationContext();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        new CrashAnalysis(this.context).postCrash();
    }

    public static synchronized HstCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new HstCrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        long time = System.currentTimeMillis();
        File dir = new File(SDUtils.getCrashDir());
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, time + ".log")))) {
            ex.printStackTrace(writer);
            XmlUtil.setCrashTime(context, time);
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
