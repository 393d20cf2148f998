package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.manager.crash.CrashInfoUtil;
import com.drabefen.manager.crash.CrashLogUtil;
import com.drabefen.manager.crash.FtpReport;

import java.io.File;

/**
 * Facts of the newest Java crash for CrashAnalysis: the crash log is the log of the recorded crash
 * time in the crash directory, and the report addresses come from the assets' report XML.
 */
public class AnalysisUtil {

    /**
     * The log of the recorded crash time, or "" when there is none.
     */
    public static String getNewsCrashFilePath(Context context) {
        String dir = SDUtils.getCrashDir();
        long crashTime = CrashLogUtil.getCrashTime(context);
        File log = dir == null || crashTime < 0 ? null : new File(dir, CrashLogUtil.getCrashFileName(crashTime));
        return log == null || !log.isFile() ? "" : log.getAbsolutePath();
    }

    public static String getAppkey(Context context) {
        return config(context, "appKey");
    }

    public static String getVersion(Context context) {
        return CrashLogUtil.getAppVersion(context);
    }

    public static String getUniqueId(Context context) {
        return new CrashInfoUtil().getUniqueId(context);
    }

    /**
     * The simple name of the exception in the log, e.g. "NullPointerException".
     */
    public static String getAnalysisException(String path) {
        return TextUtils.isEmpty(path) ? null : new CrashInfoUtil().getCrashAddress(new File(path));
    }

    public static String getAnalysisDesc(String path) {
        return TextUtils.isEmpty(path) ? "" : new CrashInfoUtil().getCrashDesc(new File(path));
    }

    /**
     * Where the zipped log of that crash is kept: ftpDir/date/dirName.zip.
     */
    public static String getDownUrl(Context context, long crashTime) {
        return new CrashInfoUtil().getDownloadUrl(context, config(context, "ftpDir"), crashTime);
    }

    /**
     * The crash report address: hstAnalysis + "/postCrashInfo".
     */
    public static String getUrl(Context context) {
        return config(context, "hstAnalysis") + "/postCrashInfo";
    }

    private static String config(Context context, String tag) {
        return FtpReport.readConfig(context, FtpReport.CONFIG_ASSET).get(tag);
    }
}
