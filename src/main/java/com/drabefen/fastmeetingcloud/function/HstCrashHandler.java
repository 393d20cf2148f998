package com.drabefen.fastmeetingcloud.function;

import android.content.Context;

import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.manager.crash.CrashLogUpload;
import com.drabefen.manager.crash.FtpReport;

/**
 * The app's Java crash handler. The logic (catch, write the log, record the time) lives in
 * {@link CrashHandler}; this is the app's entry to it, which also posts the crash of the last run
 * and uploads its zipped log.
 */
public class HstCrashHandler {

    private static boolean posted;

    public static synchronized CrashHandler getInstance(Context context) {
        if (!posted) {
            posted = true;
            new CrashAnalysis(context.getApplicationContext()).postCrash();
            // The report's download URL names the zipped log this uploads.
            new CrashLogUpload().uploadCrashLog(context.getApplicationContext(), FtpReport.CONFIG_ASSET);
        }
        return CrashHandler.getInstance(context);
    }
}
