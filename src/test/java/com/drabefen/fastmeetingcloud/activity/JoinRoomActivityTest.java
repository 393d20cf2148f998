/*
 * Robolectric tests for joining a meeting by room number and nickname, and for the loading
 * screen's answers. Meeting walks the launcher, join and loading screens, and tests check the
 * meeting title, what the join screen fills in next time, the password dialog, and the results of
 * an unknown or full room. RoomServer is reset before each test and the meeting screen is closed
 * after it.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.FromLauncher;
import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.drabefen.fastmeetingcloud.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: join a meeting by number and nickname, through the loading screen into the meeting; the
 * loading screen's answer to a room list.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void rooms() {
        // Fresh rooms before each test, so no join carries over into the next.
        RoomServer.reset();
    }

    @After
    public void leave() {
        Meeting.leave();
    }

    private static String localNickname() {
        // The nickname the room server holds for the user this client joined as.
        return RoomServer.get().person(RoomServer.get().localUserId()).strNickName;
    }

    @Test
    public void joinsUnderTheNicknameAndOffersTheSameNextTime() throws Exception {
        MeetingActivity meeting = Meeting.join(1001, "Zoe");
        assertEquals("Weekly review(4)",
                ((TextView) meeting.findViewById(R.id.meeting_title_textview)).getText().toString());
        assertEquals("Zoe", localNickname());

        JoinRoomActivity again = FromLauncher.open(R.id.btn_join_by_number, JoinRoomActivity.class);
        // The join screen refills the five-digit form that startJoin typed, here "01001", and the
        // last nickname.
        assertEquals("01001", ((EditText) again.findViewById(R.id.edtTxt_room_id)).getText().toString());
        assertEquals("Zoe", ((EditText) again.findViewById(R.id.nick_name_edittext)).getText().toString());
        ((EditText) again.findViewById(R.id.edtTxt_room_id)).setText("1001");
        // Four digits are too few, so join turns off.
        assertTrue(!again.findViewById(R.id.btn_join_meeting).isEnabled());
    }

    @Test
    public void roomWithPasswordRefusesAWrongOneAndEntersWithTheRightOne() throws Exception {
        LoadingActivity loading = Meeting.startJoin(1002, "Zoe");
        // Room 1002 has a password, so the loading screen asks for it before entering.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog);
        InputPasswordDialog dialog = (InputPasswordDialog) ShadowDialog.getLatestDialog();
        TextInputLayout field = dialog.findViewById(R.id.til_room_password);
        assertNull(field.getError());

        ((EditText) dialog.findViewById(R.id.edtTxt_room_password)).setText("9999");
        dialog.findViewById(R.id.btn_ok).performClick();
        // A wrong password keeps the dialog open and sets the protocol's password-error text on
        // the field.
        waitFor(dialog::isShowing);
        assertEquals(ProtocolError.switchResult(loading, ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR),
                field.getError().toString());

        ((EditText) dialog.findViewById(R.id.edtTxt_room_password)).setText("1234");
        // Typing into the field clears the error.
        assertNull(field.getError());
        dialog.findViewById(R.id.btn_ok).performClick();
        // With the right password, 1234, loading goes on into the meeting.
        MeetingActivity meeting = Meeting.enter(loading);
        assertEquals("Board meeting(2)",
                ((TextView) meeting.findViewById(R.id.meeting_title_textview)).getText().toString());
    }

    @Test
    public void unknownRoomShowsTheCoresMessage() throws Exception {
        LoadingActivity loading = Meeting.startJoin(4242, "Zoe");
        waitFor(loading::isFinishing);
        // An unknown room closes the loading screen with the core's room-not-found message and
        // starts nothing.
        assertEquals(loading.getString(R.string.RESULT_ROOMNOTFOUND), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loading).getNextStartedActivity());
        // A user id of 0 shows that no one joined.
        assertEquals(0, RoomServer.get().localUserId());
    }

    @Test
    public void roomListEntryAnswersItsCaller() throws Exception {
        // Opened by a room list action, the loading screen sets a result for its caller.
        Intent intent = new Intent(LoadingActivity.INTENT_ACTION_ROOM_LIST).putExtra("roomId", 1003L)
                .putExtra("roomNodeId", "node-1003");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        waitFor(loading::isFinishing);
        // Room 1003 is refused as full: the caller gets RESULT_CANCELED and the overflow message.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(loading).getResultCode());
        assertEquals(loading.getString(R.string.RESULT_ROOMOVERFLOW), ShadowToast.getTextOfLatestToast());

        // putExtra replaces roomId in the same intent, so this run asks for room 1001 with the
        // same node id.
        loading = Robolectric.buildActivity(LoadingActivity.class, intent.putExtra("roomId", 1001L)).setup().get();
        waitFor(loading::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
        // The -1 default makes the check fail if the started intent carries no roomLoginType.
        assertEquals(0, shadowOf(loading).getNextStartedActivity().getIntExtra("roomLoginType", -1));
    }
}
