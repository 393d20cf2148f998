package com.drabefen.fastmeetingcloud;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.activity.JoinRoomActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.stubs.BoardServer;
import com.drabefen.stubs.RoomServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enters a meeting as a user does: the launcher's join entry, room number and nickname on the join
 * screen, the loading screen, then the meeting screen. Tests call StandIns.start() from
 * a @BeforeClass method and leave() from an @After method.
 */
public final class Meeting {

    private static ActivityController<MeetingActivity> meeting;

    private Meeting() {
    }

    /** Fresh rooms and boards from the data file, then join(roomId, nickname) and enter. */
    public static MeetingActivity join(long roomId, String nickname) throws Exception {
        RoomServer.reset();
        BoardServer.reset();
        return enter(startJoin(roomId, nickname));
    }

    /**
     * Types the room and nickname on the join screen and presses join. The join screen wants at
     * least five digits, so the stand-in's four-digit rooms are typed with a leading zero.
     */
    public static LoadingActivity startJoin(long roomId, String nickname) {
        JoinRoomActivity join = FromLauncher.open(R.id.btn_join_by_number, JoinRoomActivity.class);
        ((EditText) join.findViewById(R.id.nick_name_edittext)).setText(nickname);
        ((EditText) join.findViewById(R.id.edtTxt_room_id)).setText(String.format("%05d", roomId));
        shadowOf((android.view.View) join.findViewById(R.id.btn_join_meeting)).checkedPerformClick();
        Intent loading = shadowOf(join).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        return Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
    }

    /** Waits until the loading screen has entered the room, then opens the meeting screen. */
    public static MeetingActivity enter(final LoadingActivity loading) throws Exception {
        TestLooper.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent started = shadowOf(loading).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), started.getComponent().getClassName());
        meeting = Robolectric.buildActivity(MeetingActivity.class, started).setup();
        // The screen takes the room's layout 700 ms after it opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return meeting.get();
    }

    /** Runs the main looper for that many milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view with that id under root and runs what the click posted. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    public static void click(android.app.Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** The meeting screen's fragment of that type. */
    public static <T extends Fragment> T fragment(MeetingActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Closes the meeting screen opened last, which releases the room's models. */
    public static void leave() {
        if (meeting != null) {
            meeting.pause().stop().destroy();
            meeting = null;
        }
    }
}
