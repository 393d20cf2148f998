package com.drabefen.fastmeetingcloud.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.ApplyMainDialog;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.ExitMeetingDialog;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;
import com.drabefen.fastmeetingcloud.view.ShareMenuDialog;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.MeetingRoomNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.stubs.RoomServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The meeting screen's bars in a room on the stand-in: title, button looks, the hide timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ToolbarControllerTest {

    private final List<Integer> events = new ArrayList<>();
    private MeetingRoomNotify notify;
    private ToolbarController controller;
    private Activity activity;
    private InterruptibleRelativeLayout topBar;
    private BottomToolBar bottomBar;

    @Before
    public void setUp() {
        RoomServer.reset();
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(1001, "node");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        notify = new MeetingRoomNotify(activity);
        idle(Duration.ZERO);
        // The meeting layout, with a plain view in place of the tool ball.
        LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, Context c, AttributeSet a) {
                return name.endsWith("WhiteBoardToolBall") ? new View(c, a) : null;
            }

            public View onCreateView(String name, Context c, AttributeSet a) {
                return onCreateView(null, name, c, a);
            }
        });
        activity.setContentView(inflater.inflate(R.layout.activity_meeting, null));
        topBar = activity.findViewById(R.id.ll_top_bar);
        bottomBar = activity.findViewById(R.id.bottom_toolbar);
        controller = new ToolbarController(topBar, bottomBar);
        controller.initViews();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.onDestroy();
        notify.releaseObj();
    }

    @Subscribe
    public void onEvent(BaseDto event) {
        events.add(event.getType());
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void buttonsFollowTheLocalUsersStates() {
        assertEquals("Weekly review(4)", ((TextView) activity.findViewById(R.id.meeting_title_textview)).getText());
        int normal = activity.getResources().getColor(R.color.stateTextNormal);
        int active = activity.getResources().getColor(R.color.stateTextActive);
        assertEquals(normal, textColor(R.id.meeting_speech_textview));

        // An attendee asks to speak and waits; the chair lets the local user speak.
        activity.findViewById(R.id.meeting_speech_textview).performClick();
        idle(Duration.ZERO);
        assertEquals(activity.getResources().getColor(R.color.stateTextWait), textColor(R.id.meeting_speech_textview));
        assertEquals(activity.getString(R.string.speech_state_wait), ShadowToast.getTextOfLatestToast());
        RoomServer.get().speak(RoomServer.get().localUserId(), true);
        idle(Duration.ZERO);
        assertEquals(active, textColor(R.id.meeting_speech_textview));
        assertEquals(activity.getString(R.string.speech_state_done), ShadowToast.getTextOfLatestToast());

        // Share asks for the main speaker role first; with the role it opens the share menu.
        activity.findViewById(R.id.meeting_share_textview).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyMainDialog);
        RoomServer.get().grantMainSpeaker(RoomServer.get().localUserId());
        idle(Duration.ZERO);
        assertEquals(normal, textColor(R.id.meeting_share_textview));
        assertEquals(activity.getString(R.string.main_speaker_state_done), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.meeting_share_textview).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareMenuDialog);
    }

    @Test
    public void barsHideAfterFiveSecondsUnlessAMenuIsOpen() {
        idle(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, topBar.getVisibility());
        idle(Duration.ofMillis(200));
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(View.GONE, bottomBar.getVisibility());

        EventBus.getDefault().post(new BaseDto(217));
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        controller.onCameraOrShareDialogStateChanged(true);
        idle(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        controller.onCameraOrShareDialogStateChanged(false);
        idle(Duration.ofSeconds(5));
        assertEquals(View.GONE, bottomBar.getVisibility());
    }

    @Test
    public void exitDialogLeavesOnlyOnConfirm() {
        ExitMeetingDialog dialog = new ExitMeetingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.left_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(events.contains(213));
        dialog.show();
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(events.contains(213));
    }
}
