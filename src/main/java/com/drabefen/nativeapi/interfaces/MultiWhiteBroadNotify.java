/*
 * Receives the native whiteboard's events: connection and login results, boards being added,
 * initialised, made ready, activated and closed, each board's page, zoom, rotation, scroll
 * position and background, file sending, receiving and conversion progress, and objects added,
 * changed or removed on a page. The first five callbacks carry no board; every callback from
 * onAddWB on names its board by dwWbID, the same kind of long id that MultiWhiteBroad's requests
 * take.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;

/**
 * Callbacks of the native whiteboard (registered through MultiWhiteBroad.setUICallBack). They may
 * come on any thread.
 */
public interface MultiWhiteBroadNotify {
    void onConnectFail();
    void onLoginRep(int result);
    void onLogout(boolean active);
    void onGetDocRep();
    void onCloseAllWB();
    void onAddWB(long dwWbID, String lpszName, int nDocType);
    void onInitWB(long dwWbID, WbData.PWBData pWBData);
    void onWBReady(long dwWbId);
    void onActiveWB(long dwWbID);
    void onCloseWB(long dwWbID);
    void onSetTotalPage(long dwWbID, int nTotalPage);
    void onSetScrollPosition(long dwWbID, long dwPosX, long dwPosY);
    void onSetWBBkColor(long dwWbID, int nColor, long dwColor);
    void onSetCurZoom(long dwWbID, int nCurZoom);
    void onSetRotateAngle(long dwWbID, int nAngle);
    void onSetCurPage(long dwWbID, int nCurPage);
    void onMessage(long dwWbID, long lMsgID, String pMsg);
    void onAction(long dwWbID, String pSender);
    void onSetIndicator(long dwWbID, long dwPosX, long dwPosY);
    void onWillRecvFile(long dwWbID, String pFileGUID);
    void onRecvFileProgress(long dwWbID, String pFileGUID, int nProgress);
    void onRecvSubFileComplete(long dwWbID, String pFileGUID, long dwIndex, WBGraphics.WBPictureGraphics pGraph);
    void onRecvFileComplete(long dwWbID, String pFileGUID);
    void onStopRecvFile(long dwWbID, String pFileGUID);
    void onCanSendFile(long dwWbID, String pFileGUID);
    void onSendFileProgress(long dwWbID, String pFileGUID, int nProgress);
    void onSendFileComplete(long dwWbID, String pFileGUID);
    void onWBFileConvertProgress(long dwWbID, int nProgress);
    void onWBFileConvertComplete(long dwWbID);
    /**
     * The object callbacks pair a board with a page, just as MultiWhiteBroad's addWBObject,
     * modifyWBObject and removeWBObject do.
     */
    void onAddWBObject(long dwWbID, int curPage, WBGraphics.WBGraphicsObj pWBGraphicsObj);
    void onModifyWBObject(long dwWbID, int curPage, WBGraphics.WBGraphicsObj pWBGraphicsObj);
    void onRemoveWBObject(long dwWbID, int curPage, long dwObjID);
}
