package com.drabefen.fastmeetingcloud.function;

import android.os.Environment;

import com.drabefen.fastmeetingcloud.TestLooper;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.manager.crash.CrashLogUtil;
import com.drabefen.manager.crash.FtpReport;
import com.drabefen.stubs.FtpStandIn;
import com.drabefen.stubs.StandIns;
import com.drabefen.stubs.UpdateAndCrashPaths;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;

import static org.junit.Assert.assertEquals;

/** J30: a Java crash is written, posted with its zipped log at the next start; BaseApplication's helpers report. */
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
        // The host gives each test its own storage; the app computes its crash dir once a run.
        CrashHandler.FSMEETING_CRASH_DIR = SDUtils.getCrashDir();
        StandIns.start();
    }

    @Test
    public void javaCrashIsWrittenPostedAtNextStartAndReportedByTheHelpers() throws Exception {
        ReportingApp app = (ReportingApp) RuntimeEnvironment.getApplication();
        HstCrashHandler.getInstance(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        long time = CrashLogUtil.getCrashTime(app);
        // A core crash's file unpacked later into the crash folder is not the Java crash.
        new File(SDUtils.getCrashDir(), "core.dmp").createNewFile();
        new File(SDUtils.getCrashDir(), "core.dmp").setLastModified(time + 60000);

        // The next start, a new process, posts the crash and uploads the zipped log it names.
        ReflectionHelpers.setStaticField(HstCrashHandler.class, "posted", false);
        HstCrashHandler.getInstance(app);
        TestLooper.waitFor(() -> !XmlUtil.getPostCrashFileName(app).isEmpty());
        JsonObject report = UpdateAndCrashPaths.crashReports().get(0);
        assertEquals("IllegalStateException", report.get("crashAddress").getAsString());
        assertEquals("fastmeeting-android", report.get("appkey").getAsString());
        File log = new File(FtpStandIn.start(), URI.create(report.get("downloadURL").getAsString()).getPath());
        TestLooper.waitFor(() -> log.length() > 0);
        log.delete(); // the helpers below upload it again
        new CrashAnalysis(app).postCrash();
        Thread.sleep(300);
        assertEquals(1, UpdateAndCrashPaths.crashReports().size());

        // BaseApplication's helpers report the same crash and upload its zipped log.
        File ftpRoot = FtpStandIn.start();
        app.reportLastCrash();
        File zip = new File(ftpRoot, "crash/" + CrashLogUtil.getCrashDate(time) + "/"
                + CrashLogUtil.getCrashDirName(time) + ".zip");
        TestLooper.waitFor(() -> UpdateAndCrashPaths.crashReports().size() == 2 && zip.length() > 0);
        assertEquals("ftp://127.0.0.1:2121/crash/" + CrashLogUtil.getCrashDate(time) + "/"
                + CrashLogUtil.getCrashDirName(time) + ".zip",
                UpdateAndCrashPaths.crashReports().get(1).get("downloadURL").getAsString());
    }
}
