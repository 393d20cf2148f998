package com.drabefen.fastmeetingcloud.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.FromLauncher;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.TestLooper;
import com.drabefen.fastmeetingcloud.activity.SettingActivity;
import com.drabefen.stubs.FtpStandIn;

import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: feedback reaches the FTP server, or the failure is reported. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }


    /**
     * The last Handler message code, where 0 means no answer yet. send() resets it before each
     * upload, so a result code of 0 could not be told apart from silence.
     */
    private int message;

    /**
     * Searches only .xml files in the server's feedback folder. listFiles gives null when that
     * folder does not exist, which counts as not received.
     */
    private boolean receivedText(File root, String text) throws Exception {
        File[] files = new File(root, "feedback").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".xml")
                        && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int send(String text) throws Exception {
        message = 0;
        Feedback feedback = new Feedback(RuntimeEnvironment.getApplication());
        feedback.createFeedbackXML(text, "12345", "User Feedback", null);
        feedback.zipLogFile();
        // The Handler is bound to the main looper, so message is written there and not on the
        // upload thread.
        feedback.uploadFTP(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                message = msg.what;
            }
        });
        TestLooper.waitFor(() -> message != 0);
        return message;
    }

    @Test
    public void uploadFailsWithoutServer() throws Exception {
        FtpStandIn.stop();
        assertEquals(102, send("Nobody listens"));
    }

    @Test
    public void feedbackPageSendsAndThanks() throws Exception {
        File root = FtpStandIn.start();
        SettingActivity activity = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
        activity.findViewById(R.id.rl_feedback).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        ((EditText) page.findViewById(R.id.edtTxt_feedback)).setText("Cannot hear others");
        page.findViewById(R.id.btn_send).performClick();
        // The latest dialog switches to its success view when the upload ends. Waiting until that
        // view is found is what makes the file check below meaningful.
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_feedback_success) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(receivedText(root, "Cannot hear others"));
    }

    @Test
    public void feedbackOfEmojiOnlyEndsInTheFailDialog() throws Exception {
        SettingActivity activity = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
        activity.findViewById(R.id.rl_feedback).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        ((EditText) page.findViewById(R.id.edtTxt_feedback)).setText("\uD83D\uDE00");
        // A text of a single emoji, one surrogate pair, still enables the send button. Sending it
        // must nonetheless end in the fail view.
        assertTrue(page.findViewById(R.id.btn_send).isEnabled());
        page.findViewById(R.id.btn_send).performClick();
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_feedback_fail) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
