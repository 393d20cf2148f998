package com.drabefen.manager.crash;

import android.content.Context;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;

/**
 * Uploads the last crash log, zipped, to {@code <ftpDir>/<date>/<dirName>.zip}: the download URL
 * that CrashInfoUpload reports. ftpDir ("ftp://user:password@host:port/dir") is read from the
 * asset XML named by the caller. Runs on a worker thread; failures are only logged.
 */
public class CrashLogUpload {

    private static final String TAG = "CrashLogUpload";

    public void uploadCrashLog(final Context context, final String xmlFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(context, xmlFile);
                } catch (Exception e) {
                    Log.e(TAG, "crash log not uploaded", e);
                }
            }
        }).start();
    }

    private void upload(Context context, String xmlFile) throws Exception {
        long crashTime = CrashLogUtil.getCrashTime(context);
        File log = new File(CrashHandler.FSMEETING_CRASH_DIR, CrashLogUtil.getCrashFileName(crashTime));
        String ftpDir = readFtpDir(context, xmlFile);
        if (crashTime < 0 || !log.exists() || ftpDir == null) {
            return;
        }
        File zip = new File(CrashHandler.FSMEETING_CACHE_DIR, CrashLogUtil.getCrashDirName(crashTime) + ".zip");
        zip.getParentFile().mkdirs();
        ZipUtil.packEntry(log, zip);

        URI uri = URI.create(ftpDir);
        String[] user = uri.getUserInfo() == null ? new String[]{"anonymous", ""} : uri.getUserInfo().split(":", 2);
        FTPClient ftp = new FTPClient();
        ftp.connect(uri.getHost(), uri.getPort() < 0 ? 21 : uri.getPort());
        try (InputStream in = new FileInputStream(zip)) {
            if (!ftp.login(user[0], user.length > 1 ? user[1] : "")) {
                throw new IllegalStateException("ftp login refused");
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            String dir = uri.getPath() + "/" + CrashLogUtil.getCrashDate(crashTime);
            for (String part : dir.split("/")) {
                if (!part.isEmpty() && !ftp.changeWorkingDirectory(part)) {
                    ftp.makeDirectory(part);
                    ftp.changeWorkingDirectory(part);
                }
            }
            ftp.storeFile(zip.getName(), in);
            ftp.logout();
        } finally {
            ftp.disconnect();
        }
    }

    private String readFtpDir(Context context, String xmlFile) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(context.getAssets().open(xmlFile), "utf-8");
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && "ftpDir".equals(parser.getName())) {
                return parser.nextText();
            }
        }
        return null;
    }
}
