package com.drabefen.manager.share;

import android.graphics.BitmapFactory;

import com.drabefen.manager.util.ColorUtils;
import com.drabefen.manager.util.FileShareUtils;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBGraphicsObj;
import com.drabefen.nativeapi.adaptor.WBGraphics.WBPictureGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The meeting's whiteboards. Requests of this client go to the native whiteboard
 * (MultiWhiteBroad); its answers arrive through WhiteBoardNotify. Observers get a
 * Map{"event": Long, "wbid": Long} with the codes of WbEvent.
 */
public class WhiteBoardModel extends Observable {

    private static WhiteBoardModel instance = null;

    private long activeWbId = 0;
    /** Picture files of boards asked for but not yet added, by board id. */
    private final Map<Long, String> localPaths = new HashMap<>();
    /** Boards this client opened that the room has not added yet; event 9 waits for addWb. */
    private final Set<Long> openingWbIds = new HashSet<>();
    private int newBoardCount = 0;

    public static synchronized WhiteBoardModel getInstance() {
        if (instance == null) {
            instance = new WhiteBoardModel();
        }
        return instance;
    }

    /**
     * Drops every board and observer at the end of a meeting; the next getInstance starts empty.
     */
    public static synchronized void releaseObj() {
        if (instance != null) {
            instance.deleteObservers();
            instance = null;
        }
        WhiteBoardManager.clear();
        ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_WB);
        WhiteBoardOperation.releaseObj();
        MultiWhiteBroad.getInstance().setUICallBack(null);
    }

    /** Registers the notify with the native whiteboard. */
    public void initWhiteBoardModel(WhiteBoardNotify notify) {
        WhiteBoardOperation.setWhiteBoardModel(this);
        MultiWhiteBroad.getInstance().setUICallBack(notify);
    }

    private void notifyEvent(int event, long wbid) {
        Map<String, Long> map = new HashMap<>();
        map.put(WbEvent.MAP_EVENT, (long) event);
        map.put(WbEvent.MAP_WBID, wbid);
        setChanged();
        notifyObservers(map);
    }

    /** Opens a blank board. */
    public void openWb() {
        newBoardCount++;
        opened(MultiWhiteBroad.getInstance().newWB("Whiteboard " + newBoardCount));
    }

    /** Opens a room document as a board; a folder or a missing item cannot be opened. */
    public void openWb(FileListItem item) {
        if (item == null || item.isDir) {
            opened(0);
            return;
        }
        opened(MultiWhiteBroad.getInstance().openDocWB(item.guid));
    }

    /** Opens a local picture as a board; the picture is sent to the room when it asks. */
    public void openWb(String path, int width, int height) {
        long wbid = MultiWhiteBroad.getInstance().openPictureWB(path, width, height);
        if (wbid > 0) {
            localPaths.put(wbid, path);
        }
        opened(wbid);
    }

    /** A board that cannot be opened is told as a load finished with id -1. */
    private void opened(long wbid) {
        if (wbid > 0 && WhiteBoardManager.getById(wbid) == null) {
            openingWbIds.add(wbid);
        } else if (wbid > 0) {
            notifyEvent(WbEvent.EVENT_OPEN_WB, wbid);
        } else {
            notifyEvent(WbEvent.EVENT_LOAD_FINISH, -1);
        }
    }

    public void addWb(long wbid, String name, int docType) {
        if (WhiteBoardManager.getById(wbid) != null) {
            return;
        }
        WhiteBoard whiteBoard = new WhiteBoard(wbid, name);
        whiteBoard.localPath = localPaths.remove(wbid);
        WhiteBoardManager.add(whiteBoard);
        ShareBeanManager.add(whiteBoard);
        notifyEvent(WbEvent.EVENT_ON_ADD_WB, wbid);
        if (openingWbIds.remove(wbid)) {
            notifyEvent(WbEvent.EVENT_OPEN_WB, wbid);
        }
    }

    public void initWBData(long wbid, WbData.PWBData data) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null || data == null) {
            return;
        }
        whiteBoard.pwbData = data;
        if (whiteBoard.getTotalPage() < 1) {
            whiteBoard.setTotalPage(data.document.pageVector.length);
        }
        if (whiteBoard.currentPage < 1) {
            whiteBoard.currentPage = 1;
        }
        showPage(whiteBoard);
    }

    /** Makes the current page's bitmap; WhiteBoardOperation tells observers (event 3). */
    private void showPage(WhiteBoard whiteBoard) {
        if (whiteBoard.pwbData == null) {
            return;
        }
        whiteBoard.wbPageData = null;
        for (WbData.WBPageData page : whiteBoard.pwbData.document.pageVector) {
            if (page.pageIndex == whiteBoard.currentPage) {
                whiteBoard.wbPageData = page;
            }
        }
        if (whiteBoard.wbPageData == null) {
            return;
        }
        if (whiteBoard.localPath != null && whiteBoard.wbPageData.pageSize.cx > 0) {
            // Page coordinates are the picture's; the bitmap may be decoded smaller.
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(whiteBoard.localPath, op);
            if (op.outWidth > 0) {
                int sample = WhiteBoardOperation.decodeMode == WhiteBoardOperation.DECODE_MEMORY
                        ? FileShareUtils.calculateSampleForMemory(op.outWidth, op.outHeight)
                        : FileShareUtils.calculateSampleForScreen(op.outWidth, op.outHeight);
                whiteBoard.inSampleSize = (double) whiteBoard.wbPageData.pageSize.cx / (op.outWidth / sample);
            }
        }
        whiteBoard.setShouldRedraw();
        WhiteBoardOperation.redrawBitmap(whiteBoard);
    }

    /**
     * Makes a board the active one here and, when that changes anything, in the room.
     */
    public void activeWb(long wbid) {
        if (WhiteBoardManager.getById(wbid) == null) {
            return;
        }
        if (activeWbId != wbid) {
            activeWbId = wbid;
            MultiWhiteBroad.getInstance().activeWB(wbid);
        }
        notifyEvent(WbEvent.EVENT_SELECT_WB, wbid);
    }

    /** The active board, or null. */
    public WhiteBoard getActiveWb() {
        return WhiteBoardManager.getById(activeWbId);
    }

    public void setWhiteboardIsShowing(long wbid) {
        ShareBeanManager.setShowById(wbid);
    }

    /** Closes a board here and in the room. */
    public void closeWb(long wbid) {
        if (WhiteBoardManager.getById(wbid) == null) {
            return;
        }
        WhiteBoardManager.remove(wbid);
        ShareBeanManager.remove(wbid);
        if (activeWbId == wbid) {
            activeWbId = 0;
        }
        MultiWhiteBroad.getInstance().closeWB(wbid);
        notifyEvent(WbEvent.EVENT_ON_CLOSE_WB, wbid);
    }

    /** Closes every board here and in the room. */
    public void closeAllWb() {
        if (WhiteBoardManager.isEmpty()) {
            return;
        }
        WhiteBoardManager.clear();
        ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_WB);
        activeWbId = 0;
        MultiWhiteBroad.getInstance().closeAllWB();
        notifyEvent(WbEvent.EVENT_CLOSE_ALL, 0);
    }

    public void setTotalPage(long wbid, int totalPage) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard != null) {
            whiteBoard.setTotalPage(totalPage);
        }
    }

    /** Shows a page; pages outside 1..total are ignored. */
    public void setCurPage(long wbid, int page) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null || page < 1 || page > whiteBoard.getTotalPage()) {
            return;
        }
        whiteBoard.currentPage = page;
        showPage(whiteBoard);
        notifyEvent(WbEvent.EVENT_SET_CURPAGE, wbid);
    }

    /** Turns to the next page for everyone; nothing on the last page. */
    public void nextPage(long wbid) {
        turnPage(wbid, 1);
    }

    /** Turns to the previous page for everyone; nothing on page 1. */
    public void previousPage(long wbid) {
        turnPage(wbid, -1);
    }

    private void turnPage(long wbid, int step) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null) {
            return;
        }
        int page = whiteBoard.currentPage + step;
        if (page < 1 || page > whiteBoard.getTotalPage()) {
            return;
        }
        setCurPage(wbid, page);
        MultiWhiteBroad.getInstance().setCurPage(wbid, page);
    }

    public void willRecvFile(long wbid, String guid) {
        if (WhiteBoardManager.getById(wbid) != null) {
            notifyEvent(WbEvent.EVENT_LOAD_START, wbid);
        }
    }

    public void recvFileComplete(long wbid, String guid) {
        if (WhiteBoardManager.getById(wbid) != null) {
            notifyEvent(WbEvent.EVENT_LOAD_FINISH, wbid);
        }
    }

    /** A page's picture has arrived (page from 1). */
    public void recvSubFileComplete(long wbid, String guid, int page, WBPictureGraphics picture) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null || whiteBoard.pwbData == null || picture == null) {
            return;
        }
        WhiteBoardOperation.setPageBackground(whiteBoard, page, picture);
        WhiteBoardOperation.resetPointInPage(whiteBoard, page, picture);
        if (page == whiteBoard.currentPage) {
            showPage(whiteBoard);
        }
    }

    /**
     * Adds an object to a page. With isSend the object is this client's and goes to the room,
     * which gives its id; otherwise it comes from the room and an object already there is skipped.
     */
    public void addWbObject(long wbid, int page, WBGraphicsObj obj, boolean isSend) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null || whiteBoard.pwbData == null || obj == null) {
            return;
        }
        if (isSend) {
            // Sent before addGraphics, which turns the points into bitmap coordinates.
            obj.id = MultiWhiteBroad.getInstance().addWBObject(wbid, page, obj);
        } else if (hasObject(whiteBoard, page, obj.id)) {
            return;
        }
        WhiteBoardOperation.addGraphics(whiteBoard, page, obj);
        if (page == whiteBoard.currentPage) {
            WhiteBoardOperation.drawGraphics(whiteBoard, obj);
        }
    }

    private boolean hasObject(WhiteBoard whiteBoard, int page, long id) {
        for (WbData.WBPageData pageData : whiteBoard.pwbData.document.pageVector) {
            if (pageData.pageIndex == page) {
                for (WBGraphicsObj o : pageData.graphicsobjList) {
                    if (o.id == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void modifyWBObject(long wbid, int page, WBGraphicsObj obj, boolean isSend) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null || whiteBoard.pwbData == null || obj == null) {
            return;
        }
        if (isSend) {
            MultiWhiteBroad.getInstance().modifyWBObject(wbid, page, obj);
        }
        WhiteBoardOperation.removeGraphics(whiteBoard, page, obj.id);
        WhiteBoardOperation.addGraphics(whiteBoard, page, obj);
        if (page == whiteBoard.currentPage) {
            WhiteBoardOperation.redrawBitmap(whiteBoard);
        }
    }

    /** Removes objects from a page; with isSend they are removed in the room too. */
    public void removeWBObjects(long wbid, int page, List<Long> ids, boolean isSend) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null || whiteBoard.pwbData == null) {
            return;
        }
        if (isSend) {
            for (Long id : ids) {
                MultiWhiteBroad.getInstance().removeWBObject(wbid, page, id);
            }
        }
        WhiteBoardOperation.removeGraphicsList(whiteBoard, page, ids);
        if (page == whiteBoard.currentPage) {
            WhiteBoardOperation.redrawBitmap(whiteBoard);
        }
    }

    /**
     * isSent tells whether the board's picture is already in the room; if not, it is sent now.
     */
    public void isSendFileToServer(long wbid, boolean isSent) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (!isSent && whiteBoard != null && whiteBoard.localPath != null) {
            MultiWhiteBroad.getInstance().sendWBFile(wbid, whiteBoard.localPath);
        }
    }

    /** dwColor is the native background colour. */
    public void setWBColor(long wbid, int color, long dwColor) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard == null) {
            return;
        }
        whiteBoard.whiteBoardBackgroundColor = ColorUtils.cppColorToJavaColor((int) dwColor);
        if (whiteBoard.wbPageData != null) {
            WhiteBoardOperation.redrawBitmap(whiteBoard);
        }
    }

    public void rotateWbByAngle(WhiteBoard whiteBoard, int angle) {
        WhiteBoardOperation.rotateByAngle(whiteBoard, angle);
    }

    /** Tells observers that a board needs drawing again (0: the one on screen). */
    public void updateRect(long wbid) {
        notifyEvent(WbEvent.EVENT_UPDATE_WB, wbid);
    }
}
