/*
 * Checks the "more" panel and leaving the meeting. The first test logs in through
 * RoomListActivityTest.logIn, joins room 1001 and walks the meeting info, share and settings
 * items, reading the receive rules back through ShadowMultiAvmp. The second adds an accelerometer
 * to the shadow SensorManager before joining, sends a side-on reading to turn the screen to
 * landscape, then uses the exit dialog's cancel and confirm buttons. Meeting.leave runs after each
 * test.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.TestLooper;
import com.drabefen.fastmeetingcloud.fragment.MoreFragment;
import com.drabefen.fastmeetingcloud.view.AboutDialog;
import com.drabefen.fastmeetingcloud.view.ExitMeetingDialog;
import com.drabefen.fastmeetingcloud.view.MeetingInfoDialog;
import com.drabefen.fastmeetingcloud.view.SettingDialog;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.ShadowMultiAvmp;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import static com.drabefen.fastmeetingcloud.Meeting.click;
import static com.drabefen.fastmeetingcloud.Meeting.fragment;
import static com.drabefen.fastmeetingcloud.Meeting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 and J29 from the launcher: the more menu, leaving the meeting and turning the phone. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMoreTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void leave() {
        Meeting.leave();
    }

    /**
     * Throws when the dialog has no view with that id or the view is not a TextView.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void moreShowsMeetingInfoSharesTheInviteAndOpensSettings() throws Exception {
        // Logged in, the app may ask the cloud for the room's invite link.
        RoomListActivityTest.logIn("alice", "alice123");
        MeetingActivity m = Meeting.join(1001, "Alice");
        click(m, R.id.meeting_more_textview);
        assertTrue(fragment(m, MoreFragment.class).isVisible());
        click(m, R.id.layout_info);
        MeetingInfoDialog info = (MeetingInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("Weekly review", text(info, R.id.meeting_name_textview));
        // The id and online count are checked with contains, since those labels carry more text
        // around the numbers.
        assertTrue(text(info, R.id.meeting_id_textview).contains("1001"));
        assertTrue(text(info, R.id.online_user_num_textview).contains("4"));
        info.dismiss();

        // The click sits inside the condition, so each time TestLooper.waitFor evaluates it the
        // share item is clicked again, until some activity has started.
        TestLooper.waitFor(() -> {
            click(m, R.id.layout_share);
            return shadowOf(m).peekNextStartedActivity() != null;
        });
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does; its
        // text is invite_msg followed at once by a link.
        Intent invite = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith(m.getString(R.string.invite_msg) + "http"));

        click(m, R.id.layout_setting);
        SettingDialog settings = (SettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // The receive rule "never" closes the others' videos; "Wi-Fi and data" opens them again.
        click(settings.getWindow().getDecorView(), R.id.rb_receive_never);
        assertFalse(ShadowMultiAvmp.isReceivingVideo(11));
        click(settings.getWindow().getDecorView(), R.id.rb_receive_wifi_and_data);
        assertTrue(ShadowMultiAvmp.isReceivingVideo(11));
        click(settings.getWindow().getDecorView(), R.id.rl_about);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
    }

    @Test
    public void backKeyAsksBeforeLeavingAndTheScreenTurnsWithThePhone() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before joining the meeting.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MeetingActivity m = Meeting.join(1001, "Zoe");

        // Held on its side (turned left), the phone shows the meeting in landscape.
        SensorEvent held = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{9.8f, 0, 0}).build();
        shadowOf(sensors).sendSensorEventToListeners(held);
        idle(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, m.getRequestedOrientation());

        // The back key opens the exit dialog; its left button closes it without finishing the
        // screen.
        m.onBackPressed();
        ExitMeetingDialog exit = (ExitMeetingDialog) ShadowDialog.getLatestDialog();
        click(exit.getWindow().getDecorView(), R.id.left_button);
        assertFalse(exit.isShowing() || m.isFinishing());
        // The exit button shows the same dialog object again.
        click(m, R.id.meeting_exit_textview);
        assertTrue(exit.isShowing());
        // The right button confirms: the screen finishes and the room's local user id reads 0.
        click(exit.getWindow().getDecorView(), R.id.right_button);
        assertTrue(m.isFinishing());
        assertEquals(0, RoomServer.get().localUserId());
    }
}
