/*
 * Drives the login screen: login() builds a new LoginActivity, types the account and password and
 * clicks the button. The tests then poll the main looper with waitFor until the answer, which
 * arrives on other threads, shows up as a toast or a started activity. StandIns.start() runs once
 * for the class, and cancelLogin runs after every test. The first test covers the empty-password
 * refusal, the hop to the room list and the refilled fields; the second covers the wrong-password
 * and unreachable-server toasts.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.stubs.LoginServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: log in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void logOut() {
        AccountLoginManager.getInstance().cancelLogin(null);
    }

    /** Idles the main looper until the condition holds (answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 10 ms, about 4 s; each round idles the main looper first so posted
        // callbacks run. The closing assertTrue fails the test when time runs out, so the caller
        // never goes on with the condition unmet.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets late answers arrive (~300 ms). */
    public static void settle() throws InterruptedException {
        // Has no exit condition: it always spends all 30 rounds of idling and 10 ms sleeps.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static LoginActivity login(String user, String password) {
        // setup() takes the activity through create, start and resume, so the fields exist and
        // hold whatever the screen loaded before they are overwritten.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtTxt_account)).setText(user);
        ((EditText) activity.findViewById(R.id.edtTxt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void cloudLoginOpensRoomListAndRemembersTheAccount() throws Exception {
        LoginActivity activity = login("alice", "");
        // The empty password is refused before any request: the toast is read without waiting, and
        // no session reached the server.
        assertEquals(activity.getString(R.string.login_empty_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LoginServer.sessionCount());

        activity = login("alice", "alice123");
        // A final copy for the lambdas, since activity is reassigned.
        final LoginActivity launcher = activity;
        // peek leaves the intent in place, so getNextStartedActivity below still finds it.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RoomListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice", LoginServer.loggedInUser("127.0.0.1"));
        assertEquals("2", GlobalData.getCurrentUserInfo().getUserLevel());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", ((EditText) again.findViewById(R.id.edtTxt_account)).getText().toString());
        assertEquals("alice123", ((EditText) again.findViewById(R.id.edtTxt_password)).getText().toString());
        // The new screen refills the password, yet no value in the share_data preferences equals
        // it as plain text.
        assertFalse(again.getSharedPreferences("share_data", 0).getAll().containsValue("alice123"));
    }

    @Test
    public void wrongPasswordAndUnreachableServerShowTheirMessages() throws Exception {
        final LoginActivity cloud = login("bob", "wrong");
        // Comparing from the resource string keeps the check false rather than throwing while no
        // toast exists and the latest text is null.
        waitFor(() -> cloud.getString(R.string.RESULT_PASSWORDERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cloud).getNextStartedActivity());

        ServerManager.getInstance().saveServerToGlobalAndLocal("127.0.0.9", "1089");
        ServerManager.getInstance().setIsUserSetServer(true);
        final LoginActivity unreachable = login("carol", "carol123");
        waitFor(() -> unreachable.getString(R.string.RESULT_NET_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unreachable.findViewById(R.id.btn_login).isEnabled());
    }
}
