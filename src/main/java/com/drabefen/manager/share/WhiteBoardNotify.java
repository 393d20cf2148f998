/*
 * Takes whiteboard callbacks from the native MultiWhiteBroadNotify interface, packs each one's
 * arguments into a Bundle (plus an optional object payload) and posts it as a Message to a
 * Handler. The handler forwards each message to the WhiteBoardModel singleton. Because of this,
 * model updates run one after another on the handler's thread, whatever thread the native side
 * calls from. Object removals are not forwarded one by one: SyncBeRemovedObj gathers the ids for
 * one whiteboard and page over 200 ms and submits them in one removeWBObjects call. Several
 * callbacks only log and forward nothing.
 */
package com.drabefen.manager.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoardNotify implements MultiWhiteBroadNotify {

    /**
     * Both values are computed once, when the class is initialized, from the stack at that moment,
     * so every Log.i below prints this same pair whichever callback runs.
     */
    private static final String clsName = Thread.currentThread().getStackTrace()[2].getClassName();
    private static final String funName = Thread.currentThread().getStackTrace()[2].getMethodName();

    /**
     * Each code is the Message.what that selects one branch in handleMessage; a sender and its
     * branch must use the same constant.
     */
    private static final int ON_CLOSE_ALL_WB = 1;
    private static final int ON_ADD_WB = 2;
    private static final int ON_INIT_WB = 3;
    private static final int ON_ACTIVE_WB = 4;
    private static final int ON_CLOSE_WB = 5;
    private static final int ON_SET_TOTAL_PAGE = 6;
    private static final int ON_SET_CUR_PAGE = 7;
    private static final int ON_WILL_RECV_FILE = 8;
    private static final int ON_RECV_FILE_COMPLETE = 9;
    private static final int ON_ADD_WB_OBJECT = 10;
    private static final int ON_MODIFY_WB_OBJECT = 11;
    private static final int ON_REMOVE_WB_OBJECT = 12;
    private static final int ON_RECV_SUB_FILE_COMPLETE = 13;
    private static final int ON_CAN_SEND_FILE = 14;
    private static final int ON_SET_WB_COLOR = 15;
    private static final int ON_REFRESH_WB = 16;
    private static final int ON_ROTATE_WB = 17;

    /**
     * Bundle keys shared by the sender methods and by getWbId/getWbPage, so a rename must change
     * both sides.
     */
    private static final String wbpage = "page";
    private static final String wbId = "wbid";
    private static final String guid = "guid";


    /**
     * Single destination for every forwarded event, fetched once in the constructor.
     */
    private WhiteBoardModel whiteBoardModel = null;

    public WhiteBoardNotify() {
        whiteBoardModel = WhiteBoardModel.getInstance();
    }

    /**
     * Non-Bundle payloads such as graphics objects or PWBData travel in msg.obj and are cast back
     * to their type in handleMessage, so a sender and its branch must agree on that type.
     */
    private void sendMessage(int what, Bundle data, Object obj) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
        }
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    // 短时间内连续的删除操作合并后一起提交
    private class SyncBeRemovedObj {
        /**
         * Batch state: idList holds the pending ids, isSend true means no batch is open, and
         * dwwbid/page name the whiteboard and page the open batch belongs to.
         */
        List<Long> idList = new ArrayList<>();
        boolean isSend = true;
        long dwwbid = 0;
        int page = 0;
        /**
         * Example: removals (wb 5, page 2, id 10) and (5, 2, 11) within 200 ms become one
         * removeWBObjects(5, 2, [10, 11], false). If (6, 1, 12) arrives while that batch is open,
         * the old batch is flushed at once and a new one starts with 12.
         */
        private void addElement(long dwwbid, int page, long id) {
            if (isSend) {
                // 还没开始保存数据
                this.dwwbid = dwwbid;
                this.page = page;
                idList.clear();
                idList.add(id);
                isSend = false;
                // The timer starts only with a batch's first id and later ids do not restart it,
                // so a batch is flushed 200 ms after its first id even while removals keep
                // arriving.
                handler.postDelayed(runnable, 200);
            } else {
                // 正在保存
                if (dwwbid == this.dwwbid && page == this.page) {
                    idList.add(id);
                } else {
                    // 现在发的不是同一个白板的数据
                    handler.removeCallbacks(runnable);
                    sendElement();

                    this.dwwbid = dwwbid;
                    this.page = page;
                    idList.clear();
                    idList.add(id);
                    isSend = false;
                    handler.postDelayed(runnable, 200);
                }
            }
        }

        /**
         * Resetting isSend to true makes the next addElement open a fresh batch and schedule a new
         * timer.
         */
        private void sendElement() {
            whiteBoardModel.removeWBObjects(dwwbid, page, idList, false);
            idList.clear();
            isSend = true;
        }

        /**
         * Posted on the same handler that calls addElement, so the flush and the batching both run
         * on one thread and touch the fields in turn.
         */
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendElement();
            }
        };

    }

    /**
     * Created lazily on the first removal message.
     */
    private SyncBeRemovedObj syncBeRemovedObj = null;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so that thread must have a Looper, and every branch below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_CLOSE_ALL_WB:
                    whiteBoardModel.closeAllWb();
                    break;
                case ON_ADD_WB:
                    // The keys "name" and "ndoctype" must match those written in onAddWB.
                    String wbName = msg.getData().getString("name");
                    int docType = msg.getData().getInt("ndoctype");
                    whiteBoardModel.addWb(getWbId(msg), wbName, docType);

                    break;
                case ON_INIT_WB:
                    // The obj is the PWBData that onInitWB attached.
                    whiteBoardModel.initWBData(getWbId(msg), (WbData.PWBData) msg.obj);
                    break;
                case ON_ACTIVE_WB:
                    whiteBoardModel.activeWb(getWbId(msg));
                    break;
                case ON_CLOSE_WB:
                    whiteBoardModel.closeWb(getWbId(msg));
                    break;
                case ON_SET_TOTAL_PAGE:
                    whiteBoardModel.setTotalPage(getWbId(msg), getWbPage(msg));
                    break;
                case ON_SET_CUR_PAGE:
                    whiteBoardModel.setCurPage(getWbId(msg), getWbPage(msg));
                    break;
                case ON_WILL_RECV_FILE:
                    whiteBoardModel.willRecvFile(getWbId(msg), msg.getData().getString(guid));
                    break;
                case ON_RECV_FILE_COMPLETE:
                    whiteBoardModel.recvFileComplete(getWbId(msg), msg.getData().getString(guid));
                    break;

                case ON_ADD_WB_OBJECT:
                    whiteBoardModel.addWbObject(getWbId(msg), getWbPage(msg), (WBGraphics.WBGraphicsObj) msg.obj, false);
                    break;
                case ON_MODIFY_WB_OBJECT:
                    whiteBoardModel.modifyWBObject(getWbId(msg), getWbPage(msg), (WBGraphics.WBGraphicsObj) msg.obj, false);
                    break;
                case ON_REMOVE_WB_OBJECT:
                    if (syncBeRemovedObj == null) {
                        syncBeRemovedObj = new SyncBeRemovedObj();
                    }
                    // Removals go through the batcher instead of straight to the model; the id key
                    // "dwobjid" is the one written in onRemoveWBObject.
                    syncBeRemovedObj.addElement(getWbId(msg), getWbPage(msg), msg.getData().getLong("dwobjid"));
                    break;
                case ON_RECV_SUB_FILE_COMPLETE:
                    // The page read here is already shifted by one in onRecvSubFileComplete.
                    whiteBoardModel.recvSubFileComplete(getWbId(msg), msg.getData().getString(guid), getWbPage(msg), (WBGraphics.WBPictureGraphics) msg.obj);
                    break;
                case ON_CAN_SEND_FILE:
                    // Only the whiteboard id is used; the file GUID from onCanSendFile is not put
                    // in the Bundle.
                    whiteBoardModel.isSendFileToServer(getWbId(msg), false);
                    break;
                case ON_SET_WB_COLOR:
                    whiteBoardModel.setWBColor(getWbId(msg), msg.getData().getInt("color"), msg.getData().getLong("dwColor"));
                    break;

                case ON_ROTATE_WB:
                    long dwwbid = getWbId(msg);
                    int angle = msg.getData().getInt("rotateAngle");
                    // Rotation needs the WhiteBoard object itself, so the id is resolved through
                    // WhiteBoardManager.getById before calling the model.
                    WhiteBoard whiteBoard = WhiteBoardManager.getById(dwwbid);
                    whiteBoardModel.rotateWbByAngle(whiteBoard, angle);
                    break;
            }
        }

        // Bundle.getLong and getInt return 0 for a missing key, so a message without these keys
        // targets id 0 or page 0 rather than failing.
        private long getWbId(Message msg) {
            return msg.getData().getLong(wbId);
        }

        private int getWbPage(Message msg) {
            return msg.getData().getInt(wbpage);
        }

    };


    /**
     * Callbacks with only a log line post nothing, so the model never sees these events.
     */
    @Override
    public void onConnectFail() {
        Log.i(clsName, funName);
    }

    @Override
    public void onLoginRep(int result) {
        Log.i(clsName, funName);
    }

    @Override
    public void onLogout(boolean active) {
        Log.i(clsName, funName);
    }

    @Override
    public void onGetDocRep() {
        Log.i(clsName, funName);
    }

    @Override
    public void onCloseAllWB() {
        Log.i(clsName, funName);
        sendMessage(ON_CLOSE_ALL_WB, null, null);
    }

    @Override
    public void onAddWB(long dwWbID, String lpszName, int nDocType) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putString("name", lpszName);
        bundle.putInt("ndoctype", nDocType);
        sendMessage(ON_ADD_WB, bundle, null);
    }

    @Override
    public void onInitWB(long dwWbID, WbData.PWBData pWBData) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        sendMessage(ON_INIT_WB, bundle, pWBData);
    }

    @Override
    public void onWBReady(long dwWbId) {
        Log.i(clsName, funName);
    }

    @Override
    public void onActiveWB(long dwWbID) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        sendMessage(ON_ACTIVE_WB, bundle, null);
    }

    @Override
    public void onCloseWB(long dwWbID) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        sendMessage(ON_CLOSE_WB, bundle, null);
    }

    @Override
    public void onSetTotalPage(long dwWbID, int nTotalPage) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt(wbpage, nTotalPage);
        sendMessage(ON_SET_TOTAL_PAGE, bundle, null);
    }

    @Override
    public void onSetScrollPosition(long dwWbID, long dwPosX, long dwPosY) {
        Log.i(clsName, funName);
    }

    @Override
    public void onSetWBBkColor(long dwWbID, int nColor, long dwColor) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt("color", nColor);
        bundle.putLong("dwColor", dwColor);
        sendMessage(ON_SET_WB_COLOR, bundle, null);
    }

    @Override
    public void onSetCurZoom(long dwWbID, int nCurZoom) {
        Log.i(clsName, funName);
    }

    @Override
    public void onSetRotateAngle(long dwWbID, int nAngle) {

        // Unlike the other forwarding callbacks, this one posts without logging first.
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt("rotateAngle", nAngle);
        sendMessage(ON_ROTATE_WB, bundle, null);
    }

    @Override
    public void onSetCurPage(long dwWbID, int nCurPage) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt(wbpage, nCurPage);
        sendMessage(ON_SET_CUR_PAGE, bundle, null);
    }

    @Override
    public void onMessage(long dwWbID, long lMsgID, String pMsg) {
        Log.i(clsName, funName);
    }

    @Override
    public void onAction(long dwWbID, String pSender) {
        Log.i(clsName, funName);
    }

    @Override
    public void onSetIndicator(long dwWbID, long dwPosX, long dwPosY) {
        Log.i(clsName, funName);
    }

    @Override
    public void onWillRecvFile(long dwWbID, String pFileGUID) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putString(guid, pFileGUID);
        sendMessage(ON_WILL_RECV_FILE, bundle, null);
    }

    @Override
    public void onRecvFileProgress(long dwWbID, String pFileGUID, int nProgress) {
        Log.i(clsName, funName);
    }

    @Override
    public void onRecvSubFileComplete(long dwWbID, String pFileGUID, long dwIndex, WBGraphics.WBPictureGraphics pGraph) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        // The index is shifted by one, so index 0 is stored as page 1; the cast to int is applied
        // to dwIndex before adding one.
        bundle.putInt(wbpage, (int) dwIndex + 1);
        bundle.putString(guid, pFileGUID);
        sendMessage(ON_RECV_SUB_FILE_COMPLETE, bundle, pGraph);
    }

    @Override
    public void onRecvFileComplete(long dwWbID, String pFileGUID) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putString(guid, pFileGUID);
        sendMessage(ON_RECV_FILE_COMPLETE, bundle, null);
    }

    @Override
    public void onStopRecvFile(long dwWbID, String pFileGUID) {
        Log.i(clsName, funName);
    }

    @Override
    public void onCanSendFile(long dwWbID, String pFileGUID) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        sendMessage(ON_CAN_SEND_FILE, bundle, null);
    }

    @Override
    public void onSendFileProgress(long dwWbID, String pFileGUID, int nProgress) {
        Log.i(clsName, funName);
    }

    @Override
    public void onSendFileComplete(long dwWbID, String pFileGUID) {
        Log.i(clsName, funName);
    }

    @Override
    public void onWBFileConvertProgress(long dwWbID, int nProgress) {
        Log.i(clsName, funName);
    }

    @Override
    public void onWBFileConvertComplete(long dwWbID) {
        Log.i(clsName, funName);
    }

    @Override
    public void onAddWBObject(long dwWbID, int curPage, WBGraphics.WBGraphicsObj pWBGraphicsObj) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt(wbpage, curPage);
        sendMessage(ON_ADD_WB_OBJECT, bundle, pWBGraphicsObj);
    }

    @Override
    public void onModifyWBObject(long dwWbID, int curPage, WBGraphics.WBGraphicsObj pWBGraphicsObj) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt(wbpage, curPage);
        sendMessage(ON_MODIFY_WB_OBJECT, bundle, pWBGraphicsObj);
    }

    @Override
    public void onRemoveWBObject(long dwWbID, int curPage, long dwObjID) {
        Log.i(clsName, funName);
        Bundle bundle = new Bundle();
        bundle.putLong(wbId, dwWbID);
        bundle.putInt(wbpage, curPage);
        // The object id is sent one at a time and merged into batches only when the handler runs.
        bundle.putLong("dwobjid", dwObjID);
        sendMessage(ON_REMOVE_WB_OBJECT, bundle, null);
    }
}
