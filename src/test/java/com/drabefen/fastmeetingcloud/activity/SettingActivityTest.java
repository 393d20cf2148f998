/*
 * Opens the settings screen from the launcher and walks through every option in one test: the
 * toolbar title and default server text, the Wi-Fi-only receive rule, the server row's launch of
 * ServerSettingActivity, the About and Feedback dialogs, and leaving with back.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.FromLauncher;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.view.AboutDialog;
import com.drabefen.fastmeetingcloud.view.FeedbackDialog;

import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the settings before joining. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void settingsOfferRuleServerAboutAndFeedback() {
        SettingActivity activity = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
        assertEquals(activity.getString(R.string.setting),
                ((TextView) activity.findViewById(R.id.back_toolbar_title)).getText().toString());
        assertEquals(activity.getString(R.string.default_server),
                ((TextView) activity.findViewById(R.id.tv_cur_server)).getText().toString());

        activity.findViewById(R.id.rb_receive_wifi_only).performClick();
        // Clicking the radio button must change the rule ReceiveDataRules reports, not only the
        // button's checked state.
        assertEquals(ReceiveDataRules.RECEIVE_WIFI_ONLY, ReceiveDataRules.getReceiveType());

        activity.findViewById(R.id.rl_set_server).performClick();
        assertEquals(ServerSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_about).performClick();
        // getLatestDialog returns the last dialog created; About is only checked by type, while
        // Feedback must also be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        activity.findViewById(R.id.rl_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog && feedback.isShowing());

        activity.onBackPressed();
        // The feedback dialog is still showing here, and back must finish the screen anyway.
        assertTrue(activity.isFinishing());
    }
}
