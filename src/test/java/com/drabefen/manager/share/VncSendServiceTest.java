/*
 * Joins a meeting and walks the screen-share path through VncSendService's binder. requestVnc
 * starts the consent activity, and startVnc gets an OK result carrying a projection binder. Frames
 * then reach the host view, the room marks the local user as sharing, and a share entry appears.
 * stopVnc ends hosting, clears the state and removes the entry. Meeting.leave() after each test
 * leaves the room.
 */
package com.drabefen.manager.share;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.ShadowCapturedImage;
import com.drabefen.stubs.ShadowVncViewMP;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.drabefen.fastmeetingcloud.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: a caller binds VncSendService and shares the user's own screen with the room. */
@RunWith(RobolectricTestRunner.class)
public class VncSendServiceTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void leave() {
        Meeting.leave();
    }

    @Test
    public void ownScreenGoesToTheRoomFrameByFrameUntilStopped() throws Exception {
        MeetingActivity meeting = Meeting.join(1001, "Zoe");
        Intent bind = new Intent(meeting, VncSendService.class);
        // The service must be declared in the manifest; otherwise resolveService gives null.
        assertNotNull(meeting.getPackageManager().resolveService(bind, 0));
        // The binder comes from onBind of a service Robolectric built and created directly, with
        // no bindService connection.
        VncSendService.MyBinder binder = (VncSendService.MyBinder)
                Robolectric.buildService(VncSendService.class, bind).create().get().onBind(bind);

        // The system asks the user for consent, and answers with its projection token.
        binder.requestVnc(meeting);
        // requestVnc must start the consent screen for a result with VncSendModel.PERMISSION_CODE,
        // so the answer can be matched to it.
        ShadowActivity.IntentForResult consent = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(VncSendModel.PERMISSION_CODE, consent.requestCode);
        Bundle token = new Bundle();
        // A plain Binder fills the EXTRA_MEDIA_PROJECTION extra of the result Intent.
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        binder.startVnc(Activity.RESULT_OK, new Intent().putExtras(token), "My screen");
        // A repeated startVnc with the same result must do no harm. The test still expects exactly
        // one host frame and one share titled "My screen".
        binder.startVnc(Activity.RESULT_OK, new Intent().putExtras(token), "My screen");

        long me = RoomServer.get().localUserId();
        waitFor(() -> !ShadowVncViewMP.hostFrames().isEmpty());
        assertEquals(1, ShadowVncViewMP.hostFrames().size());
        byte[] frame = ShadowVncViewMP.hostFrames().get(0);
        // The frame's first 4 bytes must equal ShadowCapturedImage.PIXEL, so captured pixels must
        // reach the host unchanged.
        assertEquals(Arrays.toString(ShadowCapturedImage.PIXEL), Arrays.toString(Arrays.copyOf(frame, 4)));
        // The room records vncState 2 for the local user while sharing and 0 after stopVnc.
        assertEquals(2, RoomServer.get().person(me).vncState);
        BaseShareBean shared = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_APPSHARE).get(0);
        assertEquals("My screen", shared.getTitle());
        assertEquals(VncSendModel.SHARE_VNC_SEND, shared.getId());

        binder.stopVnc();
        // Runs the callbacks stopVnc posted to the main looper before the stop is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowVncViewMP.isHosting());
        assertEquals(0, RoomServer.get().person(me).vncState);
        assertTrue(ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_APPSHARE).isEmpty());
    }
}
