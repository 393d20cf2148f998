/*
 * Exercises the meeting's shares: new and switched boards, marking and erasing, page pictures,
 * panning, documents, gallery pictures and photos, a remote screen share and a media share. Most
 * tests join through joinAsMainSpeaker, which has RoomServer grant the local user the main-speaker
 * role, and share() opens the toolbar's share menu and clicks one item in it. touch() builds one
 * multi-finger MotionEvent from coordinate pairs and idles after dispatching it, while find(),
 * boardView() and activeBoard() locate the views and the shown board that the asserts read. Board
 * content comes from the room through BoardServer and is read back through WhiteBoardManager,
 * BoardServer's object counts, or private fields reached by reflection.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.TestLooper;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.fragment.FileListFragment;
import com.drabefen.fastmeetingcloud.fragment.MarkWhiteBoardFragment;
import com.drabefen.fastmeetingcloud.fragment.MediaShareFragment;
import com.drabefen.fastmeetingcloud.fragment.ShareScreenFragment;
import com.drabefen.fastmeetingcloud.fragment.SwitchWhiteBoardFragment;
import com.drabefen.fastmeetingcloud.fragment.WhiteBoardFragment;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.share.BaseShareBean;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;
import com.drabefen.manager.share.WhiteBoardView;
import com.drabefen.manager.util.MeetingConstants;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.stubs.BoardServer;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.ShadowMultiAvmp;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static com.drabefen.fastmeetingcloud.Meeting.click;
import static com.drabefen.fastmeetingcloud.Meeting.fragment;
import static com.drabefen.fastmeetingcloud.Meeting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J23 and J25 from the launcher: boards, marks, documents, pictures, screen and media shares. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSharesTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void leave() {
        Meeting.leave();
    }

    /** Enters the room as its main speaker. */
    private static MeetingActivity joinAsMainSpeaker(long roomId) throws Exception {
        // Joins first, since the grant needs the local user id that exists only after the join.
        MeetingActivity m = Meeting.join(roomId, "Zoe");
        RoomServer.get().grantMainSpeaker(RoomServer.get().localUserId());
        idle(0);
        return m;
    }

    /** Opens the share menu and picks an item. */
    private static void share(MeetingActivity m, int item) {
        click(m, R.id.meeting_share_textview);
        // The menu is the latest dialog once the share button is clicked, and the item is looked
        // up in its decor view.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** One touch event; xy holds a pair per finger. */
    private static void touch(View view, int action, float... xy) {
        // Integer division, so an odd-length xy ignores its last value. Example: MOVE with 80, 80,
        // 240, 240 gives count 2, pointer 0 at (80, 80) and pointer 1 at (240, 240).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // After the pointer data: metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0, flags 0. Down and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle(0);
    }

    private static View find(View root, Class<?> type) {
        // Pre-order, depth first, the root included; returns the first match or null.
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WhiteBoardView boardView(View layout) {
        // Expects the board view as the layout's first child; anything else throws
        // ClassCastException.
        return (WhiteBoardView) ((ViewGroup) layout).getChildAt(0);
    }

    private static WhiteBoard activeBoard() {
        // First board marked as shown; null when none is, which makes callers that use the result
        // throw.
        for (WhiteBoard board : WhiteBoardManager.getWhiteBoardList()) {
            if (board.isShow()) {
                return board;
            }
        }
        return null;
    }

    @Test
    public void newBoardsAreSwitchedBetweenAndClosed() throws Exception {
        MeetingActivity m = joinAsMainSpeaker(1004);
        // A new board is the only board, and the share label takes the active colour.
        share(m, R.id.new_white_board_textview);
        assertTrue(fragment(m, WhiteBoardFragment.class).isVisible());
        assertEquals(1, WhiteBoardManager.getWhiteBoardList().size());
        assertEquals(m.getResources().getColor(R.color.stateTextActive),
                ((TextView) m.findViewById(R.id.meeting_share_textview)).getCurrentTextColor());
        long mine = WhiteBoardManager.getWhiteBoardList().get(0).getId();
        // A board opened from the room becomes the shown one.
        long plan = BoardServer.openBoard("Plan");
        idle(0);
        assertEquals(plan, activeBoard().getId());

        click(m, R.id.ib_show);
        click(m, R.id.ib_switch);
        // 100 ms lets the switcher's grid lay out its two cells.
        idle(100);
        assertTrue(fragment(m, SwitchWhiteBoardFragment.class).isVisible());
        GridView grid = m.findViewById(R.id.gv_list);
        assertEquals(2, grid.getCount());
        // The grid order is not assumed: the position holding the local board is found, and with
        // two cells the other is 1 - mineAt.
        int mineAt = ((BaseShareBean) grid.getItemAtPosition(0)).getId() == mine ? 0 : 1;
        // A single up on a thumbnail makes its board the shown one.
        touch(boardView(grid.getChildAt(mineAt).findViewById(R.id.ll_white_board)), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(mine, activeBoard().getId());

        // Closing the other cell leaves one board, and the server's count for the closed board
        // reads -1.
        grid.getChildAt(1 - mineAt).findViewById(R.id.ib_close).performClick();
        idle(100);
        assertEquals(1, WhiteBoardManager.getWhiteBoardList().size());
        assertEquals(-1, BoardServer.objectCount(plan, 1));
        // Complete hides the switcher.
        click(m, R.id.btn_complete);
        assertTrue(fragment(m, SwitchWhiteBoardFragment.class).isHidden());
    }

    @Test
    public void markDrawsInColourAndErases() throws Exception {
        MeetingActivity m = joinAsMainSpeaker(1004);
        long board = BoardServer.openBoard("Notes");
        RoomServer.get().showLayout("whiteboard", 1);
        idle(0);
        click(m, R.id.ib_show);
        click(m, R.id.ib_mark);
        MarkWhiteBoardFragment mark = fragment(m, MarkWhiteBoardFragment.class);
        assertTrue(mark.isVisible());
        View root = mark.getView();
        click(root, R.id.rb_red);
        WhiteBoardView view = boardView(root.findViewById(R.id.ll_white_board));
        // A red stroke from (20, 20) to (100, 100) lies on the line y = x.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_MOVE, 60, 60);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, BoardServer.objectCount(board, 1));
        click(root, R.id.cb_eraser);
        // The eraser path passes (40, 40), a point of that stroke, so the count drops from 1 to 0.
        touch(view, MotionEvent.ACTION_DOWN, 10, 50);
        touch(view, MotionEvent.ACTION_MOVE, 40, 40);
        touch(view, MotionEvent.ACTION_UP, 50, 10);
        assertEquals(0, BoardServer.objectCount(board, 1));
        click(root, R.id.btn_complete);
        assertTrue(mark.isHidden());
    }

    @Test
    public void eraserGoesOnPastATextToTheStrokes() throws Exception {
        MeetingActivity m = joinAsMainSpeaker(1004);
        long board = BoardServer.openBoard("Notes");
        // The text sits at (300, 5), away from both strokes below.
        BoardServer.write(board, "Hi", 300, 5);
        RoomServer.get().showLayout("whiteboard", 1);
        idle(0);
        click(m, R.id.ib_show);
        click(m, R.id.ib_mark);
        View root = fragment(m, MarkWhiteBoardFragment.class).getView();
        WhiteBoardView view = boardView(root.findViewById(R.id.ll_white_board));
        // Runs for x = 20 and x = 120: strokes from (20, 20) to (60, 60) and from (120, 20) to
        // (160, 60), with the text making three objects.
        for (int x = 20; x <= 120; x += 100) {
            touch(view, MotionEvent.ACTION_DOWN, x, 20);
            touch(view, MotionEvent.ACTION_MOVE, x + 40, 60);
            touch(view, MotionEvent.ACTION_UP, x + 40, 60);
        }
        click(root, R.id.cb_eraser);
        // A touch on the first stroke, then a move onto the second; the text stays.
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        assertEquals(2, BoardServer.objectCount(board, 1));
        touch(view, MotionEvent.ACTION_MOVE, 140, 40);
        assertEquals(1, BoardServer.objectCount(board, 1));
    }

    @Test
    public void strokesKeepTheirPlaceAsThePagePictureChanges() throws Exception {
        joinAsMainSpeaker(1004);
        long id = BoardServer.openBoard("Notes");
        BoardServer.draw(id, 0, 100, 100, 200, 200);
        idle(0);
        WhiteBoard board = WhiteBoardManager.getById(id);
        // The first page is fetched before the pictures arrive, and the same object is read after
        // them.
        WbData.WBPageData page = ((WbData.PWBData) ReflectionHelpers.getField(board, "pwbData")).document.pageVector[0];
        File folder = new File(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH + "bg");
        folder.mkdirs();
        // The room sends the page (1280 wide) its picture four times: 640 wide, not yet on disk,
        // 2048 and 640 wide; a missing picture has no size, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int width : new int[]{640, 0, 2048, 640}) {
            WBGraphics.WBPictureGraphics picture = new WBGraphics.WBPictureGraphics();
            picture.fileGuid = "bg";
            picture.fileName = width + ".png";
            // Width 0 writes no file, so "0.png" is missing when the room names it.
            if (width > 0) {
                ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", new File(folder, picture.fileName));
            }
            WhiteBoardModel.getInstance().recvSubFileComplete(id, "bg", 1, picture);
        }
        Point[] stroke = ((WBGraphics.WBPointGraphics) page.graphicsobjList[0]).point;
        // The asserted points are the drawn ones scaled by 640/1280: 100 to 50 and 200 to 100,
        // after the 2048 and missing pictures came in between.
        assertEquals(new Point(50, 50), stroke[0]);
        assertEquals(new Point(100, 100), stroke[1]);
        // A text from the room lands on the sampled page as well.
        BoardServer.write(id, "Hi", 10, 10);
        idle(0);
        // The count is read on the page object fetched earlier, so the text joined that same page.
        assertEquals(2, page.graphicsobjList.length);
    }

    @Test
    public void boardIsDraggedOnWithTheFingerLeftAfterAPinch() throws Exception {
        MeetingActivity m = joinAsMainSpeaker(1004);
        BoardServer.openBoard("Notes");
        RoomServer.get().showLayout("whiteboard", 1);
        idle(0);
        WhiteBoardView view = boardView(m.findViewById(R.id.white_board_layout));
        // Drawn once onto an off-screen bitmap before any touch, as the document test does, so the
        // touches act on a board already fitted to its view.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // POINTER_DOWN with index 1 shifted by ACTION_POINTER_INDEX_SHIFT puts a second finger
        // down; the move spreads the fingers from (100, 100)-(200, 200) to (80, 80)-(240, 240).
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 80, 80, 240, 240);
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 80, 240, 240);
        // offsetX is read through reflection after the pinch, as the base for the drag.
        int x = ReflectionHelpers.getField(view.getWhiteBoard(), "offsetX");
        // The second finger lifts; the first drags on by 10.
        touch(view, MotionEvent.ACTION_MOVE, 70, 80);
        assertEquals(x - 10, (int) ReflectionHelpers.getField(view.getWhiteBoard(), "offsetX"));
    }

    @Test
    public void documentFromTheRoomFolderIsSharedAndPagedThrough() throws Exception {
        MeetingActivity m = joinAsMainSpeaker(1001);
        share(m, R.id.doc_textview);
        FileListFragment files = fragment(m, FileListFragment.class);
        ListView list = files.getView().findViewById(R.id.file_list);
        // The room folder lists three entries; the first, a folder, opens to show Sales.ppt, and
        // back returns to the list.
        assertEquals(3, list.getCount());
        assertEquals("Reports", ((FileListItem) list.getItemAtPosition(0)).name);
        shadowOf(list).performItemClick(0);
        assertEquals("Sales.ppt", ((FileListItem) list.getItemAtPosition(0)).name);
        click(files.getView(), R.id.file_list_back_btn);
        assertEquals("Quarterly plan.pdf", ((FileListItem) list.getItemAtPosition(1)).name);
        // Opening the PDF hides the file list and shows it as a three-page board.
        shadowOf(list).performItemClick(1);
        idle(0);
        assertTrue(files.isHidden());
        assertTrue(fragment(m, WhiteBoardFragment.class).isVisible());
        WhiteBoard board = activeBoard();
        assertEquals(3, board.getTotalPage());

        WhiteBoardView view = boardView(m.findViewById(R.id.white_board_layout));
        // The board is fitted to its view when the screen draws it.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // A swipe from x 300 to 20 turns to page 2, and the opposite swipe back to page 1.
        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        touch(view, MotionEvent.ACTION_UP, 20, 100);
        assertEquals(2, board.getCurrentPage());
        touch(view, MotionEvent.ACTION_DOWN, 20, 100);
        touch(view, MotionEvent.ACTION_UP, 300, 100);
        assertEquals(1, board.getCurrentPage());
    }

    @Test
    public void pictureFromTheGalleryAndANewPhotoAreSharedAsBoards() throws Exception {
        MeetingActivity m = joinAsMainSpeaker(1001);
        // The picker answers with a document Uri, which has no file path.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A 64 x 48 PNG made in memory becomes the content the document Uri returns.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(m.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(picture.toByteArray()));
        // Its provider names the picture and has no file path column.
        shadowOf(m.getContentResolver()).setCursor(document, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                // Any other column throws, as getColumnIndexOrThrow does for a missing one, so the
                // board can only be titled from DISPLAY_NAME.
                if (!OpenableColumns.DISPLAY_NAME.equals(column)) {
                    throw new IllegalArgumentException(column);
                }
                return 0;
            }

            @Override
            public String getString(int column) {
                // Every column reads "holiday.png", the title expected below.
                return "holiday.png";
            }

            @Override
            public void close() {
            }
        });
        share(m, R.id.picture_textview);
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        // The picker must be ACTION_OPEN_DOCUMENT; its result hands back the document Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        idle(0);
        assertEquals(1, WhiteBoardManager.getWhiteBoardList().size());
        assertEquals("holiday.png", WhiteBoardManager.getWhiteBoardList().get(0).getTitle());
        assertTrue(fragment(m, WhiteBoardFragment.class).isVisible());

        // Share now stops the sharing; then a new photo (the phone has a storage card): the camera
        // app writes it where the app asked.
        click(m, R.id.meeting_share_textview);
        assertTrue(WhiteBoardManager.isEmpty());
        // External storage reads as mounted before the photo item is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share(m, R.id.take_photo_textview);
        Intent capture = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes a JPEG to the EXTRA_OUTPUT path itself and returns null data, so the
        // board can come only from the path the app asked for.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(m).receiveResult(capture, Activity.RESULT_OK, null);
        idle(0);
        assertEquals(1, WhiteBoardManager.getWhiteBoardList().size());
    }

    @Test
    public void remoteScreenShareIsShownMovedAndZoomed() throws Exception {
        MeetingActivity m = Meeting.join(1001, "Zoe");
        // User 12 starts sharing a screen, which brings up the screen-share fragment.
        BoardServer.shareScreen(12, true);
        idle(0);
        assertTrue(fragment(m, ShareScreenFragment.class).isVisible());
        View view = find(fragment(m, ShareScreenFragment.class).getView(), ShareScreenView.class);
        Rect before = VncViewMP.getInstance().getViewRect();
        // The finger gap on x grows from 100 to 160, and the view rect must widen by exactly those
        // 60.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 80, 80, 240, 240);
        touch(view, MotionEvent.ACTION_UP, 80, 80);
        Rect zoomed = VncViewMP.getInstance().getViewRect();
        assertEquals(before.width() + 60, zoomed.width());
        // A one-finger drag of +50 on x must move the rect's left edge by 50.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 130);
        touch(view, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(zoomed.left + 50, VncViewMP.getInstance().getViewRect().left);

        // When the share stops, the fragment is no longer visible.
        BoardServer.shareScreen(12, false);
        idle(0);
        assertFalse(fragment(m, ShareScreenFragment.class).isVisible());
    }

    @Test
    public void mediaShareIsWatchedAndHeardUntilItStops() throws Exception {
        MeetingActivity m = Meeting.join(1001, "Zoe");
        // Both entries for user 12's share appear in ShadowMultiAvmp's received list, and both are
        // gone once the room sends the change with 0.
        BoardServer.shareMedia(12, 2, true, true);
        idle(0);
        assertTrue(fragment(m, MediaShareFragment.class).isVisible());
        assertTrue(ShadowMultiAvmp.received().contains("12/2/1"));
        assertTrue(ShadowMultiAvmp.received().contains("12/1/1"));
        BoardServer.shareMedia(12, 0, true, true);
        idle(0);
        assertFalse(ShadowMultiAvmp.received().contains("12/2/1"));
        assertFalse(ShadowMultiAvmp.received().contains("12/1/1"));
        assertFalse(fragment(m, MediaShareFragment.class).isVisible());
    }

    @Test
    public void photoTakenInAnAudioMeetingLeavesTheCameraClosed() throws Exception {
        // Room 1002 is an audio meeting behind a password; it shows no camera preview.
        RoomServer.reset();
        BoardServer.reset();
        LoadingActivity loading = Meeting.startJoin(1002, "Zoe");
        // The password dialog shows up only after the loading screen has asked the room.
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edtTxt_room_password)).setText("1234");
        click(dialog, R.id.btn_ok);
        MeetingActivity m = Meeting.enter(loading);
        RoomServer.get().grantMainSpeaker(RoomServer.get().localUserId());
        idle(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share(m, R.id.take_photo_textview);
        // The photo is cancelled, and the opened camera id reads -1, unlike the ids 0 and 1 seen
        // in the camera test.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, CameraDeviceController.getInstance().getOpenedCameraId());
    }
}
