package com.drabefen.manager.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.drabefen.fastmeetingcloud.contract.IMediaShareContract;
import com.drabefen.fastmeetingcloud.notify.RenderNotify;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.stubs.BoardServer;
import com.drabefen.stubs.MeetingServer;

import com.drabefen.stubs.StandIns;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Whiteboards, documents and media share through the models and the stand-in (J19-J21, J25). */
@RunWith(RobolectricTestRunner.class)
public class SharedContentTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }


    private static final String ROOT = "{6B0D1A20,3C4E,4F10,9A,11,00,00,00,00,00,01}";
    private final List<Long> events = new ArrayList<>();
    private WhiteBoardModel model;

    @Before
    public void setUp() {
        MeetingServer.reset();
        BoardServer.reset();
        WhiteBoardModel.releaseObj();
        MediaShareModel.releaseObj();
        ShareBeanManager.clear();
        BoardServer.setRoom(new BoardServer.Room() {
            public long roomId() {
                return 1001;
            }

            public void userVncState(long userId, byte state) {
            }

            public void userMediaShare(long userId, byte type, byte state, byte audioEnabled) {
            }
        });
        model = WhiteBoardModel.getInstance();
        model.initWhiteBoardModel(new WhiteBoardNotify());
        model.addObserver((o, arg) -> {
            long event = ((Map<String, Long>) arg).get(WbEvent.MAP_EVENT);
            if (event != WbEvent.EVENT_UPDATE_WB) {
                events.add(event);
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WhiteBoard openBlank() {
        model.openWb();
        idle();
        return model.getActiveWb();
    }

    @Test
    public void newBoardIsAddedInitedAndActivated() {
        WhiteBoard wb = openBlank();
        assertEquals(Arrays.asList(8L, 9L, 4L, 2L), events);
        assertEquals(1, wb.getTotalPage());
        assertEquals(1, ShareBeanManager.getByType(DataType.DATA_TYPE_WB).size());
        model.closeWb(wb.getId());
        assertTrue(WhiteBoardManager.isEmpty() && ShareBeanManager.isEmpty());
    }

    @Test
    public void documentOpensWithLoadingAndTurnsWithinItsPages() {
        DocManager.getCurDocList(DocManager.NULL_GUID);
        model.openWb(DocManager.getFileListItem("{6B0D1A20,3C4E,4F10,9A,11,00,00,00,00,00,03}"));
        idle();
        assertEquals(Arrays.asList(8L, 9L, 4L, 2L, 6L, 5L), events);
        WhiteBoard wb = model.getActiveWb();
        assertEquals("Quarterly plan.pdf", wb.getTitle());
        assertTrue(wb.bitmap != null && wb.wbPageData.bg != null);
        model.previousPage(wb.getId());
        assertEquals(1, wb.getCurrentPage());
        for (int i = 0; i < 3; i++) {
            model.nextPage(wb.getId());
        }
        assertEquals(3, wb.getCurrentPage());
        events.clear();
        model.openWb(DocManager.getFileListItem(ROOT));
        assertEquals(Arrays.asList(5L), events);
    }

    private static void touch(WhiteBoardView view, int action, int x, int y) {
        view.onTouch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void eraserRemovesTheObjectsItHitsHereAndInTheRoom() {
        WhiteBoard wb = openBlank();
        WhiteBoardView view = new WhiteBoardView(RuntimeEnvironment.getApplication());
        view.setWhiteBoard(wb);
        view.setMode(WhiteBoardView.MODE_DRAW);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 300);
        long theirs = BoardServer.draw(wb.getId(), 0xFF, 600, 400, 700, 500);
        idle();
        assertEquals(2, wb.wbPageData.graphicsobjList.length);
        assertEquals(2, BoardServer.objectCount(wb.getId(), 1));

        view.setDrawModel(2);
        touch(view, MotionEvent.ACTION_DOWN, 150, 150);
        touch(view, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(theirs, wb.wbPageData.graphicsobjList[0].id);
        assertEquals(1, BoardServer.objectCount(wb.getId(), 1));

        BoardServer.erase(wb.getId(), theirs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, wb.wbPageData.graphicsobjList.length);
    }

    @Test
    public void screenAndMediaSharesAreListedAndRemoved() {
        RoomUserInfo sharer = new RoomUserInfo();
        sharer.userID = 8;
        sharer.dataState = RoomUserInfo.STATE_DONE;
        sharer.vncState = 1;
        VncRecvModel.getInstance().updateVncState(new BaseUser(sharer));
        assertEquals(1, ShareBeanManager.getByType(DataType.DATA_TYPE_APPSHARE).size());
        sharer.vncState = 0;
        VncRecvModel.getInstance().updateVncState(new BaseUser(sharer));
        assertTrue(ShareBeanManager.getByType(DataType.DATA_TYPE_APPSHARE).isEmpty());

        RoomUserInfo info = new RoomUserInfo();
        info.userID = 7;
        info.mediaShareState = RoomUserInfo.MEDIA_SHARE_DONE;
        BaseUser user = new BaseUser(info);
        MediaShareModel media = MediaShareModel.getInstance();
        media.updateMediaShare(user, (byte) 1, (byte) 1);
        MediaShareBean bean = (MediaShareBean) ShareBeanManager.getByType(DataType.DATA_TYPE_MEDIASHARE).get(0);
        assertEquals(7, bean.getUserId());

        long[] frame = new long[1];
        RenderNotify notify = new RenderNotify(2);
        notify.setMediaSharePresenter(new IMediaShareContract.IMediaSharePresenter() {
            public void start() { }
            public void onStop() { }
            public void onClick() { }
            public void notifyLoadingFinishByUserID(long userId, long renderId) {
                frame[0] = userId;
            }
        });
        media.startMediaVideo(7, bean.getVideoId(),
                new MediaShareView(RuntimeEnvironment.getApplication(), 0, 0), notify);
        idle();
        assertTrue(bean.isOpeningVideo() && frame[0] == 7);

        info.mediaShareState = RoomUserInfo.MEDIA_SHARE_NONE;
        media.updateMediaShare(user, (byte) 0, (byte) 0);
        assertTrue(ShareBeanManager.getByType(DataType.DATA_TYPE_MEDIASHARE).isEmpty());
    }

    @Test
    public void documentFoldersListFoldersFirst() {
        assertEquals(1, DocManager.getCurDocList(DocManager.NULL_GUID).size());
        assertEquals(ROOT, DocManager.getRootDirGuid());
        List<String> names = new ArrayList<>();
        for (FileListItem item : DocManager.getCurDocList(ROOT)) {
            names.add(item.name);
        }
        assertEquals(Arrays.asList("Reports", "Agenda.doc", "Quarterly plan.pdf"), names);
    }
}
