package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Xml;

import com.drabefen.manager.crash.CrashLogUtil;
import com.drabefen.manager.crash.FtpReport;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A user's feedback: an XML with the text and the device facts, a zip of the app's logs, and
 * their upload by FTP to the server the assets' report XML names (directory "feedback").
 * The calls run on a worker thread, in the order createFeedbackXML, zipLogFile, uploadFTP.
 */
public class Feedback {

    /** Handler message: the upload failed. */
    public static final int MSG_UPLOAD_FAIL = 102;
    /** Handler message: the upload succeeded. */
    public static final int MSG_UPLOAD_SUCCESS = 103;

    private static final String REMOTE_DIR = "feedback";

    private final Context context;
    private File xmlFile;
    private File zipFile;

    public Feedback(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes feedback_&lt;time&gt;.xml: title, text, phone, app version, device, system and, in a
     * meeting, the local user.
     */
    public void createFeedbackXML(String text, String phone, String title, RoomUserInfo user) throws IOException {
        File dir = new File(context.getCacheDir(), REMOTE_DIR);
        dir.mkdirs();
        String name = "feedback_" + System.currentTimeMillis();
        xmlFile = new File(dir, name + ".xml");
        zipFile = new File(dir, name + ".zip");
        try (OutputStream out = new FileOutputStream(xmlFile)) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "utf-8");
            xml.startDocument("utf-8", true);
            xml.startTag(null, "feedback");
            tag(xml, "title", title);
            tag(xml, "content", text);
            tag(xml, "phone", phone);
            tag(xml, "appVersion", CrashLogUtil.getAppVersion(context));
            tag(xml, "device", Build.MANUFACTURER + " " + Build.MODEL);
            tag(xml, "system", "Android " + Build.VERSION.RELEASE);
            tag(xml, "time", DateUtils.getCrashTime(System.currentTimeMillis()));
            if (user != null) {
                tag(xml, "userId", String.valueOf(user.userID));
                tag(xml, "userName", user.strUserName);
                tag(xml, "nickName", user.strNickName);
            }
            xml.endTag(null, "feedback");
            xml.endDocument();
        }
    }

    /**
     * Zips the files of the log directory (an empty zip when there are none).
     */
    public void zipLogFile() throws IOException {
        String logPath = SDUtils.getLogPath();
        File[] logs = logPath == null ? null : new File(logPath).listFiles();
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (logs != null) {
                for (File log : logs) {
                    if (!log.isFile()) {
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            zip.write(buffer, 0, n);
                        }
                    }
                    zip.closeEntry();
                }
            }
        }
    }

    /**
     * Uploads the XML and the zip, then sends 103 (success) or 102 (failure) to the handler.
     */
    public void uploadFTP(Handler handler) {
        Map<String, String> config = FtpReport.readConfig(context, FtpReport.CONFIG_ASSET);
        boolean ok = xmlFile != null && zipFile != null
                && FtpReport.upload(config, REMOTE_DIR, xmlFile, zipFile);
        if (ok) {
            xmlFile.delete();
            zipFile.delete();
        }
        handler.sendEmptyMessage(ok ? MSG_UPLOAD_SUCCESS : MSG_UPLOAD_FAIL);
    }

    private static void tag(XmlSerializer xml, String name, String value) throws IOException {
        xml.startTag(null, name);
        xml.text(value == null ? "" : value);
        xml.endTag(null, name);
    }
}
