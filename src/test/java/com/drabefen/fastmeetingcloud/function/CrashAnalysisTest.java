package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.os.Environment;

import com.drabefen.fastmeetingcloud.SettingsStandIns;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.manager.crash.CrashLogUtil;
import com.drabefen.manager.crash.FtpReport;
import com.drabefen.stubs.FtpStandIn;
import com.drabefen.stubs.UpdateAndCrashPaths;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** J30: a Java crash is written and posted at the next start; BaseApplication's helpers report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashAnalysisTest.ReportingApp.class)
public class CrashAnalysisTest {

    /** An application that uses BaseApplication's crash helpers. */
    public static class ReportingApp extends BaseApplication {
        void reportLastCrash() {
            initCrashHandle();
            initCrashInfoUpload(FtpReport.CONFIG_ASSET);
            initCrashLogUpload(FtpReport.CONFIG_ASSET);
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsStandIns.startHttp();
        UpdateAndCrashPaths.clearCrashReports();
    }

    @Test
    public void javaCrashIsWrittenAndPostedAtNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HstCrashHandler.getInstance(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));

        new CrashAnalysis(app).postCrash();
        SettingsStandIns.waitFor(() -> !XmlUtil.getPostCrashFileName(app).isEmpty());
        JsonObject report = UpdateAndCrashPaths.crashReports().get(0);
        assertEquals("IllegalStateException", report.get("crashAddress").getAsString());
        assertEquals("fastmeeting-android", report.get("appkey").getAsString());

        new CrashAnalysis(app).postCrash();
        Thread.sleep(300);
        assertEquals(1, UpdateAndCrashPaths.crashReports().size());
    }

    @Test
    public void baseApplicationHelpersReportTheLastCrash() throws Exception {
        File ftpRoot = FtpStandIn.start();
        ReportingApp app = (ReportingApp) RuntimeEnvironment.getApplication();
        long time = System.currentTimeMillis();
        CrashLogUtil.saveCrashTime(app, time);
        File dir = new File(CrashHandler.FSMEETING_CRASH_DIR);
        dir.mkdirs();
        Files.write(new File(dir, CrashLogUtil.getCrashFileName(time)).toPath(),
                "java.lang.NullPointerException: x\n\tat Foo.bar".getBytes(StandardCharsets.UTF_8));

        app.reportLastCrash();
        File zip = new File(ftpRoot, "crash/" + CrashLogUtil.getCrashDate(time) + "/"
                + CrashLogUtil.getCrashDirName(time) + ".zip");
        SettingsStandIns.waitFor(() -> UpdateAndCrashPaths.crashReports().size() == 1 && zip.length() > 0);
        JsonObject report = UpdateAndCrashPaths.crashReports().get(0);
        assertEquals("NullPointerException", report.get("crashAddress").getAsString());
        assertEquals("ftp://127.0.0.1:2121/crash/" + CrashLogUtil.getCrashDate(time) + "/"
                + CrashLogUtil.getCrashDirName(time) + ".zip", report.get("downloadURL").getAsString());
    }
}
