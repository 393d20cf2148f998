/*
 * Robolectric tests for creating, showing, editing, inviting to and deleting cloud rooms, each
 * starting after a fresh login as alice. Helpers type into and read text fields by id, create()
 * opens the create screen from the room list's button, and info() opens a room's info screen
 * directly from an intent. Each test drives a screen, waits for the server's answer to reach the
 * UI, then checks the screen, the rooms the server holds, or ConfDataContainer.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.drabefen.fastmeetingcloud.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4 and J5: create a cloud room, and show, edit, invite to and delete one, from the room list
 * after a cloud login ("create room"; a "my rooms" row).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRoomsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private RoomListActivity list;

    @Before
    public void logIn() throws Exception {
        // Runs again before every test, on top of the once-per-class call in standIns().
        StandIns.start();
        // Logs in through the room list screen's own flow, so every test starts on that list.
        list = RoomListActivityTest.logIn("alice", "alice123").get();
    }

    @After
    public void logOut() {
        // Ends the login after each test, so the next test's logIn starts from a logged-out
        // account manager.
        AccountLoginManager.getInstance().cancelLogin(null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // EditText extends TextView, so this reads typed fields as well as labels.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks after the no-repeat interval of the screens' click listeners. */
    private static void click(Activity activity, int id) {
        // Moves SystemClock forward before each click, so a click that follows another is not
        // dropped as a repeat.
        SystemClock.sleep(600);
        // Unlike Meeting.click, the main looper is not run here; callers wait for the result
        // themselves.
        activity.findViewById(id).performClick();
    }

    private CreateMeetingActivity create() {
        list.findViewById(R.id.btn_create_room).performClick();
        // The create screen is built from the intent the list started, with whatever extras the
        // list put in it.
        return Robolectric.buildActivity(CreateMeetingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static ActivityController<MeetingInfoActivity> info(long roomId) {
        // Opens a room's info screen without going through the list. The counts are put as longs,
        // so the screen gets long extras.
        Intent intent = new Intent().putExtra("roomId", roomId).putExtra("curUserCount", 1L).putExtra("isFromMyRoom", true);
        return Robolectric.buildActivity(MeetingInfoActivity.class, intent).setup();
    }

    @Test
    public void createIsRefusedUntilTheFormIsComplete() throws Exception {
        CreateMeetingActivity activity = create();
        // An empty form leaves the complete button off.
        assertFalse(activity.findViewById(R.id.btn_complete).isEnabled());
        type(activity, R.id.edtTxt_room_name, "Design");
        type(activity, R.id.edtTxt_max_user_count, "0");
        // A maximum of 0 is not kept: the field reads back empty and the button stays off.
        assertEquals("", text(activity, R.id.edtTxt_max_user_count));
        assertFalse(activity.findViewById(R.id.btn_complete).isEnabled());
        type(activity, R.id.edtTxt_max_user_count, "8");
        // A name and a maximum of 8 are enough to turn the button on.
        assertTrue(activity.findViewById(R.id.btn_complete).isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_room_password)).setChecked(true);
        // Once a room password is asked for, the button stays off until a password is typed.
        assertFalse(activity.findViewById(R.id.btn_complete).isEnabled());
        type(activity, R.id.edtTxt_meeting_password, "4321");
        assertTrue(activity.findViewById(R.id.btn_complete).isEnabled());
    }

    @Test
    public void createdRoomOpensItsInfoAndCanBeEntered() throws Exception {
        CreateMeetingActivity activity = create();
        type(activity, R.id.edtTxt_room_name, "Design review");
        type(activity, R.id.edtTxt_max_user_count, "8");
        click(activity, R.id.btn_login_type);
        // Picks the register entry in the login-type dialog; the button then shows that type's
        // label.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_user_type_register).performClick();
        assertEquals(activity.getString(R.string.login_type_register), text(activity, R.id.btn_login_type));
        click(activity, R.id.btn_complete);
        // Completing the form closes the create screen; the test waits for that before reading the
        // screen it started.
        waitFor(activity::isFinishing);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingInfoActivity.class.getName(), started.getComponent().getClassName());
        // Falls back to -1 when the started intent carries no roomId.
        long roomId = started.getLongExtra("roomId", -1);
        RoomInfo room = null;
        for (RoomInfo r : RoomServer.get().roomsOn("127.0.0.1")) {
            // Keeps the server's room with that id; if none matches, room stays null and the next
            // assertion throws.
            room = r.roomID == roomId ? r : room;
        }
        assertEquals("Design review", room.strRoomName);
        // The register choice made above is expected to reach the server as verifyMode 4.
        assertEquals(4, room.verifyMode);
        // True only if the new room is also known to ConfDataContainer.
        assertTrue(ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, ""));

        MeetingInfoActivity info = Robolectric.buildActivity(MeetingInfoActivity.class, started).setup().get();
        // The info screen fills in the name after its request returns, so the test polls instead
        // of reading at once.
        waitFor(() -> text(info, R.id.tv_meeting_name).equals("Design review"));
    }

    @Test
    public void roomInfoShowsEditsInvitesAndDeletes() throws Exception {
        ListView rooms = (ListView) list.findViewById(R.id.lv_rooms);
        // After login the full list holds five rooms; the "my rooms" filter then leaves one.
        waitFor(() -> rooms.getAdapter().getCount() == 5);
        list.findViewById(R.id.btn_my_rooms).performClick();
        waitFor(() -> rooms.getAdapter().getCount() == 1);
        shadowOf(rooms).performItemClick(0);
        ActivityController<MeetingInfoActivity> controller =
                Robolectric.buildActivity(MeetingInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        MeetingInfoActivity info = controller.get();
        waitFor(() -> text(info, R.id.tv_meeting_name).equals("Weekly review"));
        assertEquals("1001", text(info, R.id.tv_meeting_number));
        assertEquals("3", text(info, R.id.tv_meeting_current_number));
        assertEquals(info.getString(R.string.metting_roletype3), text(info, R.id.tv_meeting_role));
        // The delete button shows for this room, which the test later deletes successfully.
        assertTrue(info.findViewById(R.id.btn_delete).isShown());

        click(info, R.id.btn_invite);
        // The invite click starts a chooser; the share intent it wraps sits in EXTRA_INTENT.
        Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/rooms/1001?user=anonymous"));

        click(info, R.id.btn_edit);
        CreateMeetingActivity edit = Robolectric.buildActivity(CreateMeetingActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The edit screen opens already filled with the room's maximum of 16.
        assertEquals("16", text(edit, R.id.edtTxt_max_user_count));
        type(edit, R.id.edtTxt_room_name, "Weekly sync");
        click(edit, R.id.btn_complete);
        waitFor(edit::isFinishing);
        // The info screen is paused and resumed, and the test expects the edited name to show
        // after that.
        controller.pause().resume();
        waitFor(() -> text(info, R.id.tv_meeting_name).equals("Weekly sync"));

        click(info, R.id.btn_delete);
        // Confirms the delete in the dialog the delete button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(info::isFinishing);
        assertEquals(info.getString(R.string.deleteSuccess), ShadowToast.getTextOfLatestToast());
        // Once deleted, room 1001 can no longer be made the current room.
        assertFalse(ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(1001, ""));
    }

    @Test
    public void createAndEditRefusedByTheServerShowTheFailure() throws Exception {
        CreateMeetingActivity activity = create();
        // A name of a single space still lets the form be sent; the server refuses it, and the
        // screen shows netError and stays open.
        type(activity, R.id.edtTxt_room_name, " ");
        type(activity, R.id.edtTxt_max_user_count, "8");
        click(activity, R.id.btn_complete);
        waitFor(() -> activity.getString(R.string.netError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        // Room 1002 belongs to another owner, so the server refuses the edit below.
        MeetingInfoActivity info = info(1002).get();
        waitFor(() -> text(info, R.id.tv_meeting_name).equals("Board meeting"));
        click(info, R.id.btn_edit);
        CreateMeetingActivity edit = Robolectric.buildActivity(CreateMeetingActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        type(edit, R.id.edtTxt_room_name, "Board sync");
        click(edit, R.id.btn_complete);
        waitFor(() -> edit.getString(R.string.netError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deleteOfAnotherOwnersRoomIsRefusedByTheServer() throws Exception {
        MeetingInfoActivity info = info(1002).get();
        waitFor(() -> text(info, R.id.tv_meeting_name).equals("Board meeting"));
        click(info, R.id.btn_delete);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SureDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The server's own refusal text is shown as the toast.
        waitFor(() -> "Only the room's owner can delete it.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }
}
