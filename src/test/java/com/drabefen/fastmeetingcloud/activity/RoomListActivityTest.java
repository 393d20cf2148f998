/*
 * Checks the room list that a login on the launcher opens. logIn builds the launcher, submits the
 * credentials, waits for the started intent and returns a set-up RoomListActivity controller that
 * tests can pause and resume. StandIns.start runs before the class and again before each test, and
 * each test ends with Meeting.leave then cancelLogin. Together they cover the expiry reminder,
 * entering a room, returning to a meeting after relogin, logout, a product that has ended, and
 * empty or failing lists.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.ProductExpireDialog;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.roomlistload.PrivateRoomListLoad;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.stubs.LoginServer;
import com.drabefen.stubs.MeetingServer;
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

import static android.os.Looper.getMainLooper;
import static com.drabefen.fastmeetingcloud.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the room list after a login from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class RoomListActivityTest {

    @BeforeClass
    public static void standIns() {
        // Runs once before the class, ahead of the per-test restart below.
        StandIns.start();
    }

    @Before
    public void freshServers() {
        // Restarts before each test, so changes a test makes to server data, such as
        // productDaysLeft or removed rooms, do not carry over.
        StandIns.start();
    }

    @After
    public void logOut() {
        // Leaves any meeting first, then ends the login session.
        Meeting.leave();
        AccountLoginManager.getInstance().cancelLogin(null);
    }

    /** Logs in on the launcher and opens the room list it starts. */
    static ActivityController<RoomListActivity> logIn(String user, String password) throws Exception {
        // Package-visible and static so other tests can reuse it. It returns the controller after
        // setup so callers can pause and resume the list.
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.edtTxt_account)).setText(user);
        ((EditText) launcher.findViewById(R.id.edtTxt_password)).setText(password);
        launcher.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous, so this waits until the launcher has started its next activity.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RoomListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    private static String tip(RoomListActivity list) {
        // Reads the status text the list shows when there are no rooms or loading fails.
        return ((TextView) list.findViewById(R.id.tv_room_list_tip)).getText().toString();
    }

    @Test
    public void enterFromTheListReEnterAfterACrashAndLogOut() throws Exception {
        RoomListActivity list = logIn("alice", "alice123").get();
        // Alice's login shows a ProductExpireDialog whose text mentions 5 days left, and "know"
        // closes it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductExpireDialog);
        ProductExpireDialog remind = (ProductExpireDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) remind.findViewById(R.id.tv_content)).getText().toString().contains("5 days"));
        remind.findViewById(R.id.btn_know).performClick();
        assertFalse(remind.isShowing());

        ListView rooms = (ListView) list.findViewById(R.id.lv_rooms);
        // Waits until the adapter holds all five rooms before tapping the first one.
        waitFor(() -> rooms.getAdapter().getCount() == 5);
        shadowOf(rooms).performItemClick(0);
        // The tap starts LoadingActivity, and Meeting.enter takes it into the meeting under the
        // nickname alice.
        Meeting.enter(Robolectric.buildActivity(LoadingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get());
        assertEquals("alice", RoomServer.get().person(RoomServer.get().localUserId()).strNickName);

        // The app dies in the meeting; at the next login the list enters that meeting again.
        AccountLoginManager.getInstance().cancelLogin(null);
        // No Meeting.leave ran, so the next list at once starts LoadingActivity for room 1001 on
        // node "node-1001".
        RoomListActivity again = logIn("alice", "alice123").get();
        Intent enter = shadowOf(again).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals(1001L, enter.getLongExtra("roomId", 0));
        assertEquals("node-1001", enter.getStringExtra("roomNodeId"));

        again.findViewById(R.id.btn_join_by_number).performClick();
        // Join-by-number opens JoinRoomActivity.
        assertEquals(JoinRoomActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.btn_logout).performClick();
        // Logout asks first, and the dialog's right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(again::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // After logout the list finishes, the launcher is started again, and the login server
        // keeps no user for 127.0.0.1.
        assertNull(LoginServer.loggedInUser("127.0.0.1"));
    }

    @Test
    public void anEndedProductIsRefusedAtTheRoom() throws Exception {
        // Sets the first account's days left to 0. The reminder still shows, and the refusal comes
        // only when a room is entered.
        MeetingServer.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("productDaysLeft", 0);
        RoomListActivity list = logIn("alice", "alice123").get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductExpireDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
        ListView rooms = (ListView) list.findViewById(R.id.lv_rooms);
        waitFor(() -> rooms.getAdapter().getCount() == 5);
        shadowOf(rooms).performItemClick(0);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(loading::isFinishing);
        // Loading ends with the toast for a stopped product service and starts nothing further.
        assertEquals(ProtocolError.switchResult(loading, ProtocolError.WPROTOCOL_RESULT_PRODUCTSRVSTOPED), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void emptyAndFailingListsSayWhy() throws Exception {
        ActivityController<RoomListActivity> bob = logIn("bob", "bob123");
        // Bob's public list has five rooms, while his own rooms list is empty and shows the empty
        // tip.
        waitFor(() -> ((ListView) bob.get().findViewById(R.id.lv_rooms)).getAdapter().getCount() == 5);
        bob.get().findViewById(R.id.btn_my_rooms).performClick();
        waitFor(() -> tip(bob.get()).equals(bob.get().getString(R.string.room_list_empty)));
        // Ends bob's session before switching servers.
        AccountLoginManager.getInstance().cancelLogin(null);

        ServerManager.getInstance().saveServerToGlobalAndLocal("127.0.0.2", "1089");
        ServerManager.getInstance().setIsUserSetServer(true);
        ActivityController<RoomListActivity> carol = logIn("carol", "carol123");
        RoomListActivity list = carol.get();
        // On this server the create-room button is hidden, and three rooms are listed.
        assertEquals(TextView.GONE, list.findViewById(R.id.btn_create_room).getVisibility());
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_rooms)).getAdapter().getCount() == 3);
        // Asked again before the answer came: each list the server starts replaces what was gathered.
        carol.pause().resume().pause().resume();
        // Runs the work of both extra resumes. The count stays at 3 instead of growing with each
        // reload.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_rooms)).getAdapter().getCount());
        for (RoomInfo room : RoomServer.get().roomsOn("127.0.0.2")) {
            RoomServer.get().removeRoom(room.roomID);
        }
        carol.pause().resume();
        waitFor(() -> tip(list).equals(list.getString(R.string.room_list_empty)));
        // The session to the server ends: the list cannot be had.
        boolean[] ended = {false};
        // Waits for the cancel callback, so the session is surely closed before the list reloads.
        AccountLoginManager.getInstance().cancelLogin(() -> ended[0] = true);
        waitFor(() -> ended[0]);
        carol.pause().resume();
        // With the session closed, the failure tip is formatted with the session-closed load code.
        waitFor(() -> tip(list).equals(list.getString(R.string.room_list_fail, PrivateRoomListLoad.LOAD_FAIL_SESSION_CLOSED)));
    }
}
