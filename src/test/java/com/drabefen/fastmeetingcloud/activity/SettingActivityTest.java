package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.FromLauncher;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.view.AboutDialog;
import com.drabefen.fastmeetingcloud.view.FeedbackDialog;
import com.drabefen.fastmeetingcloud.view.SettingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the settings before joining; the in-meeting settings tell the meeting of a rule change. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }


    private final List<BaseDto> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseDto dto) {
        events.add(dto);
    }

    @Test
    public void settingsOfferRuleServerAboutAndFeedback() {
        SettingActivity activity = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
        assertEquals(activity.getString(R.string.setting),
                ((TextView) activity.findViewById(R.id.back_toolbar_title)).getText().toString());
        assertEquals(activity.getString(R.string.default_server),
                ((TextView) activity.findViewById(R.id.tv_cur_server)).getText().toString());

        activity.findViewById(R.id.rb_receive_wifi_only).performClick();
        assertEquals(ReceiveDataRules.RECEIVE_WIFI_ONLY, ReceiveDataRules.getReceiveType());

        activity.findViewById(R.id.rl_set_server).performClick();
        assertEquals(ServerSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_about).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        activity.findViewById(R.id.rl_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog && feedback.isShowing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inMeetingRuleChangePostsEvent108() {
        Activity meeting = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        ReceiveDataRules.setAppForeground(true);
        try {
            SettingDialog dialog = new SettingDialog(meeting, true);
            dialog.show();
            dialog.findViewById(R.id.rb_receive_never).performClick();
            dialog.findViewById(R.id.rb_receive_wifi_and_data).performClick();
        } finally {
            ReceiveDataRules.setAppForeground(false);
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        assertEquals(108, events.get(0).getType());
        assertEquals(0, events.get(0).getIntValue());
        assertEquals(1, events.get(1).getIntValue());
        assertEquals(ReceiveDataRules.RECEIVE_WIFI_AND_DATA, ReceiveDataRules.getReceiveType());
    }
}
