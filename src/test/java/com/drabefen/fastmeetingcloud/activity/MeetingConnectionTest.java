/*
 * Feeds network, session, room and phone-call events into a joined meeting and checks the prompts
 * and audio state that follow. network() and call() first set the new state on Robolectric's
 * shadow ConnectivityManager or TelephonyManager and then send the matching system broadcast, so
 * any receiver reads the new state when it runs. says() searches a showing dialog's view tree for
 * a TextView with exactly the given text. Session loss, restore, drop, room close and kick come
 * from RoomServer, each followed by Meeting.idle so posted UI work runs before the asserts.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.stubs.NativeCore;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.drabefen.fastmeetingcloud.Meeting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 and J28 from the launcher: the connection prompts and a phone call during the meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingConnectionTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void leave() {
        Meeting.leave();
    }

    /** Whether the dialog shows that text. */
    private static boolean says(Dialog dialog, String text) {
        // False for a null or dismissed dialog, so a prompt that never appeared or already went
        // away fails the check.
        return dialog != null && dialog.isShowing() && says(dialog.getWindow().getDecorView(), text);
    }

    private static boolean says(View view, String text) {
        // contentEquals compares characters, so styled text matches by content; the match is
        // whole-text, not contains.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof test in the loop condition skips the loop for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (says(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // State is set before the broadcast, since receivers read the active network when they
        // handle it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    private static void call(int state) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
    }

    @Test
    public void sessionPromptsMobileTipReconnectingReconnectedAndNetworkGone() throws Exception {
        // A mobile network is active before joining, so the non-Wi-Fi tip is the latest dialog
        // right after the join.
        network(ConnectivityManager.TYPE_MOBILE);
        MeetingActivity m = Meeting.join(1001, "Zoe");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(says(tip, m.getString(R.string.non_wifi_tip)));
        // Moving to Wi-Fi must dismiss that same tip.
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(tip.isShowing());

        // Losing the session shows a reconnecting dialog; restoring it dismisses that dialog and
        // toasts sessionReconnected.
        RoomServer.get().loseSession(30000);
        idle(0);
        Dialog reconnecting = ShadowDialog.getLatestDialog();
        assertTrue(reconnecting.isShowing());
        RoomServer.get().restoreSession(30000);
        idle(0);
        assertFalse(reconnecting.isShowing());
        assertEquals(m.getString(R.string.sessionReconnected), ShadowToast.getTextOfLatestToast());

        // A dropped session brings up a different dialog, and the room's local user id reads 0
        // afterwards.
        RoomServer.get().dropSession(1);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != reconnecting);
        assertEquals(0, RoomServer.get().localUserId());
    }

    @Test
    public void roomClosedAndKickedArePrompted() throws Exception {
        MeetingActivity m = Meeting.join(1001, "Zoe");
        RoomServer.get().closeRoom(1);
        idle(0);
        assertTrue(says(ShadowDialog.getLatestDialog(), m.getString(R.string.closeRoom)));
        // Leaves between the two joins so the kick test starts in a fresh meeting.
        Meeting.leave();

        m = Meeting.join(1001, "Zoe");
        RoomServer.get().kickLocalUser();
        idle(0);
        assertTrue(says(ShadowDialog.getLatestDialog(), m.getString(R.string.kickRoom)));
    }

    @Test
    public void phoneCallMutesTheMeetingAndItsEndRestoresIt() throws Exception {
        Meeting.join(1001, "Zoe");
        // Counted before the call, so the check after it proves the audio capture restarted
        // exactly once.
        int captures = NativeCore.audioCaptureStarts();
        // Ringing mutes and stops playback; going back to idle unmutes and plays again.
        call(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(NativeCore.isAudioMuted());
        assertFalse(NativeCore.isAudioPlaying());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(NativeCore.isAudioMuted());
        assertTrue(NativeCore.isAudioPlaying());
        assertEquals(captures + 1, NativeCore.audioCaptureStarts());
    }
}
