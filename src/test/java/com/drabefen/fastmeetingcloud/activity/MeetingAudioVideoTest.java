/*
 * Joins scripted rooms through Meeting.join and checks the meeting screen against the room state
 * that RoomServer keeps: the video layout, the title count, the auto-hiding bars, the microphone
 * flow, the camera and its preview frames, and full-screen video. videos() collects every
 * VideoScreenView under a layout, and users() turns them into one string of user ids, so a single
 * assertEquals checks which users sit in a layout, in what order and whether they show. audio()
 * and video() read the local user's channel states back from RoomServer, Meeting.idle runs the
 * posted work after each change, and Meeting.leave runs after every test.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.fragment.MediaShareFragment;
import com.drabefen.fastmeetingcloud.fragment.ShareScreenFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFullScreenFragment;
import com.drabefen.fastmeetingcloud.fragment.WhiteBoardFragment;
import com.drabefen.fastmeetingcloud.view.CamerasMenuDialog;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.ShadowMultiAvmp;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.drabefen.fastmeetingcloud.Meeting.click;
import static com.drabefen.fastmeetingcloud.Meeting.fragment;
import static com.drabefen.fastmeetingcloud.Meeting.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J15 from the launcher: the meeting screen, the microphone, the camera and the others' videos. */
@RunWith(RobolectricTestRunner.class)
public class MeetingAudioVideoTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void leave() {
        Meeting.leave();
    }

    /** The videos shown under a view, depth first. */
    private static List<VideoScreenView> videos(View root) {
        // Pre-order, depth first: a VideoScreenView is taken without looking inside it, and
        // children are visited by index, so the result follows the child order on screen.
        List<VideoScreenView> found = new ArrayList<>();
        if (root instanceof VideoScreenView) {
            found.add((VideoScreenView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(videos(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    private static String users(View root) {
        StringBuilder ids = new StringBuilder();
        for (VideoScreenView view : videos(root)) {
            // isShown is false when the view or any ancestor is not visible, which marks it
            // "(hidden)". Example: 41 shown then 42 hidden builds "41 42(hidden) ", trimmed to "41
            // 42(hidden)".
            ids.append(view.getVideoInfo().userId).append(view.isShown() ? " " : "(hidden) ");
        }
        // trim drops the trailing space; a layout with no video gives "".
        return ids.toString().trim();
    }

    private static void doubleTap(View view) {
        // Down at t, up at t+50, a second down at t+150, all at (5, 5). The sequence ends on the
        // second down, the point at which Android's GestureDetector reports a double tap, so no
        // closing up is sent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Lets work posted by the taps run before the caller asserts.
        idle(0);
    }

    private static byte audio(long userId) {
        // The state byte of the person's audio channel; the microphone test reads 1 after the
        // first click, 2 once the room lets the user speak, and 0 after the second click.
        return RoomServer.get().person(userId).audioChannel.state;
    }

    private static byte video(long userId) {
        // The state of video channel 0; the camera test reads 2 once the camera is on and 0 after
        // closing it.
        return RoomServer.get().person(userId).vclmgr.get((byte) 0).state;
    }

    @Test
    public void screenCountsPeopleHidesBarsAndFollowsTheRoomsLayout() throws Exception {
        MeetingActivity m = Meeting.join(1004, "Zoe");
        // The room opens on its four-way video: Frank big, Grace beside him.
        assertTrue(fragment(m, VideoFragment.class).isVisible());
        // Exact strings, so an extra, missing or hidden video in either layout fails the check.
        assertEquals("41", users(m.findViewById(R.id.big_video_layout)));
        assertEquals("42", users(m.findViewById(R.id.scroll_video_layout)));
        // Another person joins, and the title shows the new count in parentheses.
        RoomServer.get().join(46, "Judy", (byte) 2);
        idle(0);
        assertEquals("Project sync(5)", ((TextView) m.findViewById(R.id.meeting_title_textview)).getText().toString());

        View top = m.findViewById(R.id.ll_top_bar);
        // With 5.1 s of looper time and no touch, both bars are gone; a click on the video area
        // brings the top bar back.
        idle(5100);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.bottom_toolbar).getVisibility());
        fragment(m, VideoFragment.class).getView().performClick();
        assertEquals(View.VISIBLE, top.getVisibility());

        // Each layout the room shows brings up its own fragment; the board tool ball shows with
        // the board and is gone again once back on the videos.
        RoomServer.get().showLayout("whiteboard", 1);
        idle(0);
        assertTrue(fragment(m, WhiteBoardFragment.class).isVisible());
        assertEquals(View.VISIBLE, m.findViewById(R.id.white_board_tool_ball).getVisibility());
        RoomServer.get().showLayout("screen", 1);
        idle(0);
        assertTrue(fragment(m, ShareScreenFragment.class).isVisible());
        RoomServer.get().showLayout("media", 1);
        idle(0);
        assertTrue(fragment(m, MediaShareFragment.class).isVisible());
        RoomServer.get().showLayout("video", 4);
        idle(0);
        assertTrue(fragment(m, VideoFragment.class).isVisible());
        assertEquals(View.GONE, m.findViewById(R.id.white_board_tool_ball).getVisibility());
        // Back on the video layout, user 41 holds the big place again.
        assertEquals("41", users(m.findViewById(R.id.big_video_layout)));
    }

    @Test
    public void microphoneIsRequestedGrantedAndStoppedAndRefusedToAListener() throws Exception {
        MeetingActivity m = Meeting.join(1001, "Zoe");
        long me = RoomServer.get().localUserId();
        // The other user's audio is being received before the local user asks for anything.
        assertTrue(RoomServer.get().isReceivingAudio(11));
        // The first click only asks (state 1); the room's grant turns it to 2 and gives the label
        // the active colour.
        click(m, R.id.meeting_speech_textview);
        assertEquals(1, audio(me));
        RoomServer.get().speak(me, true);
        idle(0);
        assertEquals(2, audio(me));
        assertEquals(m.getResources().getColor(R.color.stateTextActive),
                ((TextView) m.findViewById(R.id.meeting_speech_textview)).getCurrentTextColor());
        // A second click while speaking stops it: state 0 and the speech-off toast.
        click(m, R.id.meeting_speech_textview);
        assertEquals(0, audio(me));
        assertEquals(m.getString(R.string.speech_state_none), ShadowToast.getTextOfLatestToast());
        // Leaves inside the test so a second room can be joined; the @After leave then runs as
        // well.
        Meeting.leave();

        // In room 1005 the same click is refused with a toast and the audio state stays 0.
        m = Meeting.join(1005, "Zoe");
        me = RoomServer.get().localUserId();
        click(m, R.id.meeting_speech_textview);
        assertEquals(m.getString(R.string.wb_wbnoapplicationforpermissiontoattendSpeaker),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, audio(me));
    }

    @Test
    public void cameraTurnsOnShowsThePreviewTurnsToTheRearAndOff() throws Exception {
        // Camera id 0 faces back and id 1 faces front, so the opened id 1 on joining means the
        // front camera.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, rear);
        ShadowCamera.addCameraInfo(1, front);
        MeetingActivity m = Meeting.join(1004, "Zoe");
        long me = RoomServer.get().localUserId();
        CameraDeviceController camera = CameraDeviceController.getInstance();
        assertEquals(1, camera.getOpenedCameraId());
        // The local preview is the single child of local_video_layout.
        assertEquals(1, ((FrameLayout) m.findViewById(R.id.local_video_layout)).getChildCount());

        click(m, R.id.meeting_video_textview);
        assertEquals(2, video(me));
        // A preview frame reaches the room as Zoe's video.
        byte[] frame = {1, 2, 3};
        // Reads the private camera field through reflection and feeds a preview frame; its bytes
        // must reach the room unchanged.
        shadowOf((Camera) ReflectionHelpers.getField(camera, "camera")).invokePreviewCallback(frame);
        idle(0);
        assertArrayEquals(frame, RoomServer.get().lastFrame(me));
        // While the camera is on, the same button opens a CamerasMenuDialog instead of turning it
        // off.
        click(m, R.id.meeting_video_textview);
        CamerasMenuDialog menu = (CamerasMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // While the menu is open the bars do not hide.
        idle(6000);
        assertEquals(View.VISIBLE, m.findViewById(R.id.bottom_toolbar).getVisibility());
        // Choosing the rear camera reopens with id 0.
        click(menu.getWindow().getDecorView(), R.id.back_camera_textview);
        assertTrue(camera.isRearCamera());
        assertEquals(0, camera.getOpenedCameraId());
        // The host's rear camera has no continuous video focus; it keeps a focus mode it has.
        Camera.Parameters focus = ((Camera) ReflectionHelpers.getField(camera, "camera")).getParameters();
        assertTrue(focus.getSupportedFocusModes().contains(focus.getFocusMode()));

        // Closing from the menu sets the video state to 0 and leaves camera id 1 open, the id the
        // screen had on joining.
        click(m, R.id.meeting_video_textview);
        click(menu.getWindow().getDecorView(), R.id.close_camera_textview);
        assertEquals(0, video(me));
        assertEquals(1, camera.getOpenedCameraId());
    }

    @Test
    public void videoGoesFullScreenAndBackAndPausesWhileSharing() throws Exception {
        MeetingActivity m = Meeting.join(1001, "Zoe");
        // Bob, the main speaker, turns his camera on and takes the big video.
        RoomServer.get().video(12, (byte) 0, true);
        idle(0);
        assertEquals("12", users(m.findViewById(R.id.big_video_layout)));
        // These same view objects are tapped and checked with isShown below, so the test expects
        // the screen to move them between layouts rather than make new ones.
        VideoScreenView alice = videos(m.findViewById(R.id.scroll_video_layout)).get(0);
        VideoScreenView bob = videos(m.findViewById(R.id.big_video_layout)).get(0);

        // A double tap shows Alice full screen and pauses the rest; back shows her small again.
        doubleTap(alice);
        assertTrue(fragment(m, VideoFullScreenFragment.class).isVisible());
        assertEquals("11", users(m.findViewById(R.id.full_video_layout)));
        // Full screen pauses the video of user 12, the one not shown, and keeps user 11's playing.
        assertTrue(ShadowMultiAvmp.isVideoPaused(12));
        assertFalse(ShadowMultiAvmp.isVideoPaused(11));
        m.onBackPressed();
        idle(0);
        assertTrue(fragment(m, VideoFragment.class).isVisible());
        assertEquals("11", users(m.findViewById(R.id.scroll_video_layout)));
        assertFalse(ShadowMultiAvmp.isVideoPaused(12));
        // Bob, the big video, goes full screen and back to the big place.
        doubleTap(bob);
        assertEquals("12", users(m.findViewById(R.id.full_video_layout)));
        // A second double tap on the full-screen view sends it back to the big layout.
        doubleTap(bob);
        assertEquals("12", users(m.findViewById(R.id.big_video_layout)));

        // While a media share is shown the videos pause and hide; back on the videos they play.
        RoomServer.get().showLayout("media", 1);
        idle(0);
        assertTrue(ShadowMultiAvmp.isVideoPaused(11) && ShadowMultiAvmp.isVideoPaused(12));
        assertFalse(alice.isShown() || bob.isShown());
        RoomServer.get().showLayout("video", 1);
        idle(0);
        assertFalse(ShadowMultiAvmp.isVideoPaused(11) || ShadowMultiAvmp.isVideoPaused(12));
        assertTrue(bob.isShown());
    }
}
