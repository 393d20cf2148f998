package com.drabefen.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.stubs.RoomServer;

import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The room models over the meeting-server stand-in: state changes reach the listeners, leaving releases them. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Reported changes in arrival order, each as "audio <nick>" or "video <nick>".
     */
    private final List<String> events = new ArrayList<>();
    private MeetingRoomNotify notify;
    private RoomServer server;

    @Before
    public void setUp() {
        RoomServer.reset();
        server = RoomServer.get();
    }

    @After
    public void tearDown() {
        // A test that already released notify sets it to null, so it is not released a second time
        // here.
        if (notify != null) {
            notify.releaseObj();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters a room as the meeting screen does, recording what the models report. */
    private void enter(long roomId) {
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, "node");
        notify = new MeetingRoomNotify(RuntimeEnvironment.getApplication());
        UserModel.getInstance().addUserStateChangedListener(new UserModel.SimpleUserStateChangedListener() {
            @Override
            public void onUserAudioChanged(BaseUser user) {
                events.add("audio " + user.getNickName());
            }

            @Override
            public void onUserVideoChanged(BaseUser user) {
                events.add("video " + user.getNickName());
            }
        });
        // Runs what entering posted to the main looper before the test goes on.
        idle();
    }

    @Test
    public void speechAndVideoChangesReachListeners() {
        enter(1001);
        BaseUser me = UserModel.getInstance().getLocalUser();
        // After the request the local user only waits for speech; done comes once the server
        // grants it below.
        AudioModel.getInstance().broadcastAudio(me);
        idle();
        assertTrue(me.isSpeechWait());
        server.speak(me.getUserID(), true);
        server.speak(11, false);
        CameraDeviceController.getInstance().broadcastLocalVideo(true);
        server.video(12, (byte) 0, true);
        List<Object> videos = new ArrayList<>();
        // The observer is added after the video change was made but before idle(), so it still
        // receives that change as its first message, VIDEO_OPEN for user 12.
        VideoModel.getInstance().addObserver((o, arg) -> videos.add(arg));
        idle();
        assertTrue(me.isSpeechDone() && me.isVideoDone());
        assertFalse(server.isReceivingAudio(11));
        // The events follow the order of the calls above. Me appears twice, for the request and
        // for the grant. Then come user 11 as Alice, the local video as Me, and user 12 as Bob.
        assertEquals("[audio Me, audio Me, audio Alice, video Me, video Bob]",
                events.toString());
        VideoModel.VideoObserverMessage open = (VideoModel.VideoObserverMessage) videos.get(0);
        assertEquals(VideoModel.VideoNotifyType.VIDEO_OPEN, open.getMessageType());
        assertEquals(12, open.getChangedVideoInfo().userId);
    }

    @Test
    public void leavingReleasesEveryModel() {
        enter(1001);
        UserModel users = UserModel.getInstance();
        MeetingModel meeting = MeetingModel.getInstance();
        ChatModel chat = ChatModel.getInstance();
        // Quit first, then release. After idle() the server has no local user (0), and each
        // getInstance() must return a new object.
        meeting.quitRoom();
        notify.releaseObj();
        notify = null;
        idle();
        assertEquals(0, server.localUserId());
        assertNotSame(users, UserModel.getInstance());
        assertNotSame(meeting, MeetingModel.getInstance());
        assertNotSame(chat, ChatModel.getInstance());
        // The released UserModel and MeetingModel must keep no observers, or old listeners would
        // still receive events.
        assertEquals(0, users.countObservers() + meeting.countObservers());
    }
}
