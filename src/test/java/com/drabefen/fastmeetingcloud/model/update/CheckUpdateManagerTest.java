package com.drabefen.fastmeetingcloud.model.update;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.FromLauncher;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.TestLooper;
import com.drabefen.fastmeetingcloud.activity.SettingActivity;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.stubs.UpdateAndCrashPaths;

import com.drabefen.stubs.MeetingServer;
import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: update found, latest, failure and cancel; the About page finds an update and downloads it; a forced cloud update's Quit ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateManagerTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Holds whatever the callback delivered last; a later call overwrites an earlier one, which is
     * how the cancel test would see a late answer.
     */
    private Object result;

    private final CheckUpdateManager.CheckUpdateCallBack callBack = new CheckUpdateManager.CheckUpdateCallBack() {
        @Override
        public void checkSuccess(UpdateResponse response) {
            result = response;
        }

        @Override
        public void checkFail(CheckUpdateManager.CheckUpdateState state) {
            result = state;
        }

        @Override
        public void checkCanceled() {
            result = "canceled";
        }
    };

    private Object check() throws Exception {
        // TestLooper.waitFor stops on any non-null value, so without this reset the previous
        // check's result would end the wait at once.
        result = null;
        CheckUpdateManager.checkUpdate(callBack);
        TestLooper.waitFor(() -> result != null);
        return result;
    }

    @Test
    public void cloudLatestAndUnreachableServerFail() throws Exception {
        ServerManager.getInstance().setCurDefaultFmServer();
        assertEquals(CheckUpdateManager.CheckUpdateState.LOCAL_VERSION_LATEST, check());
        ServerManager.getInstance().setCurServer("127.0.0.9", "1089");
        assertEquals(CheckUpdateManager.CheckUpdateState.CHECK_UPDATE_FAIL, check());
    }

    @Test
    public void cancelAnswersCanceledOnly() throws Exception {
        ServerManager.getInstance().setCurServer("127.0.0.2", "1089");
        result = null;
        CheckUpdateManager.checkUpdate(callBack);
        // Cancel is called straight after the request starts, before the server can answer.
        CheckUpdateManager.cancelCheckUpdate();
        TestLooper.waitFor(() -> result != null);
        // A late answer of the server would arrive now and replace it.
        Thread.sleep(200);
        // Idling the main looper runs any callback posted during the sleep, so a late checkSuccess
        // would overwrite result before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("canceled", result);
    }

    @Test
    public void aboutFindsUpdateAndDownloadsPackage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerManager.getInstance().setCurServer("127.0.0.2", "1089");
        SettingActivity activity = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
        activity.findViewById(R.id.rl_about).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_check_upgrade).performClick();
        // The dialog appears only after the check answers, so the test waits for the latest dialog
        // to become a PrivateUpdateDialog instead of asserting at once.
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivateUpdateDialog);

        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btn_update_now).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it on the next line.
        TestLooper.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer reads the package through the app's FileProvider.
        assertEquals("content", install.getData().getScheme());
        // Opening the URI through the content resolver and comparing its size with PACKAGE_SIZE
        // checks that the whole package was stored.
        assertEquals(UpdateAndCrashPaths.PACKAGE_SIZE, activity.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
    }

    @Test
    public void forcedCloudUpdateWithoutTitleIsTitledWithTheNewVersionAndQuitEnds() throws Exception {
        ServerManager.getInstance().setCurDefaultFmServer();
        // A newer latestVersion with optionalUpdate false makes the cloud update forced; no title
        // is added, which the test name refers to.
        MeetingServer.data().getAsJsonObject("update").getAsJsonObject("cloud").addProperty("latestVersion", "1.2.0");
        MeetingServer.data().getAsJsonObject("update").getAsJsonObject("cloud").addProperty("optionalUpdate", false);
        try {
            SettingActivity activity = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
            activity.findViewById(R.id.rl_about).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_check_upgrade).performClick();
            TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicUpdateDialog);
            // With no title in the data, the dialog's title must show the new version, 1.2.0.
            assertEquals("1.2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
            // On this forced update the later button acts as quit, so the screen must finish.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_later).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // Resetting in finally restores MeetingServer's data even when an assertion fails,
            // since the data is reached statically by other tests.
            MeetingServer.reset();
        }
    }
}
