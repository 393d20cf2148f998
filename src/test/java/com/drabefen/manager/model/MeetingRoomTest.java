package com.drabefen.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.adaptor.RoomInfo;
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

/** The room models over the meeting-server stand-in: entering, state changes, chat, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }


    private final List<String> events = new ArrayList<>();
    private final List<Object> infos = new ArrayList<>();
    private MeetingRoomNotify notify;
    private RoomServer server;

    @Before
    public void setUp() {
        RoomServer.reset();
        server = RoomServer.get();
    }

    @After
    public void tearDown() {
        if (notify != null) {
            notify.releaseObj();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters a room as the meeting screen does, recording what the models report. */
    private void enter(long roomId, String password) {
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, "node");
        if (password != null) {
            RoomInfo info = ConfDataContainer.getInstance().getCurrentRoomInfo();
            info.strRoomPassword = password;
            ConfDataContainer.getInstance().setCurrentRoomInfo(info);
        }
        if (notify != null) {
            notify.releaseObj();
        }
        notify = new MeetingRoomNotify(RuntimeEnvironment.getApplication());
        MeetingModel.getInstance().setInitMeetingListener(new MeetingModel.IInitMeetingListener() {
            @Override
            public void initMeetingCompleted(MeetingModel.ProductType productType) {
                events.add("init " + productType);
            }
        });
        MeetingModel.getInstance().addObserver((o, arg) -> infos.add(arg));
        MeetingModel.getInstance().addConnectStateListener(new MeetingModel.IConnectStateListener() {
            @Override
            public void onSessionStateChanged(MeetingModel.SessionState state, long id) {
                events.add("session " + state);
            }

            @Override
            public void onRoomClosed(int reason) {
                events.add("closed " + reason);
            }

            @Override
            public void onUserKicked(long userId) {
                events.add("kicked " + userId);
            }
        });
        UserModel.getInstance().addUserStateChangedListener(new UserModel.SimpleUserStateChangedListener() {
            @Override
            public void onUserAudioChanged(BaseUser user) {
                events.add("audio " + user.getNickName());
            }

            @Override
            public void onUserVideoChanged(BaseUser user) {
                events.add("video " + user.getNickName());
            }

            @Override
            public void onUserMainSpeakerChanged(BaseUser user) {
                events.add("main " + user.getNickName());
            }
        });
        idle();
    }

    private MeetingInfo lastInfo() {
        return (MeetingInfo) infos.get(infos.size() - 1);
    }

    @Test
    public void enteringGivesLocalUserPeopleAndLayout() {
        enter(1001, null);
        UserModel users = UserModel.getInstance();
        assertEquals("Me", users.getLocalUser().getNickName());
        assertEquals(4, users.getOnlineUserNumber());
        assertTrue(users.getUserById(11).isChair() && users.getUserById(11).isSpeechDone());
        assertTrue(users.haveMainSpeaker());
        assertEquals(1001, MeetingModel.getInstance().getMeetingId());
        assertEquals(MeetingModel.LayoutType.VIDEO_LAYOUT, lastInfo().layoutType);
        assertTrue(events.contains("init PRODUCT_TYPE_NORMAL"));
        assertTrue(server.isInitCompleted());
    }

    @Test
    public void entryRefusalsCarryProtocolCodes() {
        assertFalse(ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(999, "node"));
        enter(1002, null);
        enter(1002, "wrong");
        enter(1003, null);
        assertEquals("[closed 8457, closed 8449, closed 8451]", events.toString());
        assertNull(UserModel.getInstance().getLocalUser());

        enter(1002, "1234");
        assertTrue(MeetingModel.getInstance().isAudioMeeting());
        assertEquals(MeetingModel.LayoutType.CULTIVATE_LAYOUT, lastInfo().layoutType);
        assertEquals(MeetingModel.DataActive.DATA_WHITEBOARD, lastInfo().dataActive);
    }

    @Test
    public void speechAndVideoChangesReachListeners() {
        enter(1001, null);
        BaseUser me = UserModel.getInstance().getLocalUser();
        AudioModel.getInstance().broadcastAudio(me);
        idle();
        assertTrue(me.isSpeechWait());
        server.speak(me.getUserID(), true);
        server.speak(11, false);
        CameraDeviceController.getInstance().broadcastLocalVideo(true);
        server.video(12, (byte) 0, true);
        List<Object> videos = new ArrayList<>();
        VideoModel.getInstance().addObserver((o, arg) -> videos.add(arg));
        idle();
        assertTrue(me.isSpeechDone() && me.isVideoDone());
        assertFalse(server.isReceivingAudio(11));
        assertEquals("[audio Me, audio Me, audio Alice, video Me, video Bob]",
                events.subList(1, events.size()).toString());
        VideoModel.VideoObserverMessage open = (VideoModel.VideoObserverMessage) videos.get(0);
        assertEquals(VideoModel.VideoNotifyType.VIDEO_OPEN, open.getMessageType());
        assertEquals(12, open.getChangedVideoInfo().userId);
    }

    @Test
    public void chatReachesOthersAndArrives() {
        enter(1001, null);
        List<Object> msgs = new ArrayList<>();
        ChatModel.getInstance().addObserver((o, arg) -> msgs.add(arg));
        assertTrue(ChatModel.getInstance().sendMsg(ChatModel.USER_ID_SEND_MSG_TO_ALL, "hi all"));
        server.sendChat(12, 0, "hello");
        idle();
        assertEquals("[hi all]", server.chatReceived(12).toString());
        assertEquals("[hi all, hello]", server.chatReceived(13).toString());
        assertEquals(2, msgs.size());
        assertEquals("hello", new String(((ChatMsgInfo) msgs.get(1)).msg));
        assertEquals(12, ((ChatMsgInfo) msgs.get(1)).srcUserID);
    }

    @Test
    public void mainSpeakerRequestGrantAndLayout() {
        enter(1001, null);
        BaseUser me = UserModel.getInstance().getLocalUser();
        MeetingModel.getInstance().broadcastWbLayout(MeetingModel.DataActive.DATA_WHITEBOARD);
        UserModel.getInstance().requestOrGiveUpLocalMainSpeaker();
        idle();
        assertEquals(MeetingModel.LayoutType.VIDEO_LAYOUT, lastInfo().layoutType);
        assertTrue(me.isMainSpeakerWait());

        server.grantMainSpeaker(me.getUserID());
        idle();
        MeetingModel.getInstance().broadcastWbLayout(MeetingModel.DataActive.DATA_WHITEBOARD);
        idle();
        assertTrue(me.isMainSpeakerDone());
        assertFalse(UserModel.getInstance().getUserById(12).isMainSpeakerDone());
        assertEquals(MeetingModel.LayoutType.STANDARD_LAYOUT, lastInfo().layoutType);
        assertEquals(MeetingModel.DataActive.DATA_WHITEBOARD, lastInfo().dataActive);
        assertTrue(events.contains("main Bob") && events.contains("main Me"));
    }

    @Test
    public void connectionEventsReachConnectStateListener() {
        enter(1001, null);
        long me = server.localUserId();
        server.loseSession(5000);
        server.restoreSession(5000);
        server.kickLocalUser();
        idle();
        assertTrue(UserModel.getInstance().isLocalUserDisable());
        enter(1001, null);
        server.closeRoom(3);
        enter(1002, "1234");
        server.dropSession(1);
        idle();
        assertEquals("[session RECONNECTING, session RECONNECTED, kicked " + me + ", closed 3, session CLOSED]",
                events.toString().replaceAll("init [A-Z_]+, ", ""));
    }

    @Test
    public void leavingReleasesEveryModel() {
        enter(1001, null);
        UserModel users = UserModel.getInstance();
        MeetingModel meeting = MeetingModel.getInstance();
        ChatModel chat = ChatModel.getInstance();
        meeting.quitRoom();
        notify.releaseObj();
        notify = null;
        idle();
        assertEquals(0, server.localUserId());
        assertEquals(0, server.handleCount());
        assertNotSame(users, UserModel.getInstance());
        assertNotSame(meeting, MeetingModel.getInstance());
        assertNotSame(chat, ChatModel.getInstance());
        assertEquals(0, users.countObservers() + meeting.countObservers());
    }
}
