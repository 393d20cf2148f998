package com.drabefen.manager.crash;

import android.content.Context;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Where reports go, from the assets' report XML (appKey, hstAnalysis, ftpDir, ftpHost, ftpPort,
 * ftpUser, ftpPassword), and the FTP upload of report files.
 */
public class FtpReport {
    /** The assets' report XML. */
    public static final String CONFIG_ASSET = "analysis_config.xml";

    private static final int TIMEOUT_MS = 15000;

    /**
     * The text of every element of the asset XML by tag name; empty when it cannot be read.
     */
    public static Map<String, String> readConfig(Context context, String assetXml) {
        Map<String, String> config = new HashMap<>();
        try (InputStream in = context.getAssets().open(assetXml)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                } else if (event == XmlPullParser.TEXT && name != null && !parser.getText().trim().isEmpty()) {
                    config.put(name, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            android.util.Log.e("FtpReport", "cannot read " + assetXml, e);
        }
        return config;
    }

    /**
     * Logs in to the configured FTP server, creates the remote directory (each level) and stores
     * the files there in binary passive mode. True when every file was stored.
     */
    public static boolean upload(Map<String, String> config, String remoteDir, File... files) {
        FTPClient ftp = new FTPClient();
        ftp.setConnectTimeout(TIMEOUT_MS);
        ftp.setDefaultTimeout(TIMEOUT_MS);
        try {
            ftp.connect(config.get("ftpHost"), Integer.parseInt(config.get("ftpPort")));
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())
                    || !ftp.login(config.get("ftpUser"), config.get("ftpPassword"))) {
                return false;
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            for (String dir : remoteDir.split("/")) {
                if (!dir.isEmpty() && !ftp.changeWorkingDirectory(dir)
                        && !(ftp.makeDirectory(dir) && ftp.changeWorkingDirectory(dir))) {
                    return false;
                }
            }
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    if (!ftp.storeFile(file.getName(), in)) {
                        return false;
                    }
                }
            }
            ftp.logout();
            return true;
        } catch (Exception e) {
            android.util.Log.e("FtpReport", "upload failed", e);
            return false;
        } finally {
            try {
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
