package com.drabefen.manager.crash;

import android.content.Context;
import android.util.Log;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.net.URI;
import java.util.Map;

/**
 * Uploads the log of the last crash, zipped, to the FTP directory that the crash report's
 * download URL names: ftpDir/date/dirName.zip.
 */
public class CrashLogUpload {

    /**
     * Runs on a worker thread; does nothing without a recorded crash or its log.
     */
    public void uploadCrashLog(final Context context, final String xmlFile) {
        final long crashTime = CrashLogUtil.getCrashTime(context);
        if (crashTime < 0) {
            return;
        }
        final File log = new File(CrashHandler.FSMEETING_CRASH_DIR, CrashLogUtil.getCrashFileName(crashTime));
        if (!log.exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> config = FtpReport.readConfig(context, xmlFile);
                String ftpDir = config.get("ftpDir");
                if (ftpDir == null) {
                    return;
                }
                File zip = new File(context.getCacheDir(), CrashLogUtil.getCrashDirName(crashTime) + ".zip");
                ZipUtil.packEntries(new File[]{log}, zip);
                String remoteDir = URI.create(ftpDir).getPath() + "/" + CrashLogUtil.getCrashDate(crashTime);
                boolean ok = FtpReport.upload(config, remoteDir, zip);
                Log.d("ftpLog", "crash log upload " + (ok ? "done" : "failed"));
                zip.delete();
            }
        }).start();
    }
}
