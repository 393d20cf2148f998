package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBGraphics;

/**
 * Singleton over the native whiteboard: the sending side of MultiWhiteBroadNotify. A request that
 * changes a board is answered through the notify; one that changes nothing is ignored.
 */
public class MultiWhiteBroad {
    static private MultiWhiteBroad instance = new MultiWhiteBroad();
    private MultiWhiteBroad(){
    }
    public static MultiWhiteBroad getInstance(){
        return instance;
    }
    public native void setUICallBack(MultiWhiteBroadNotify notify);
    /**
     * The open calls return the new board's id, or 0 when it cannot be opened.
     */
    public native long newWB(String name);
    public native long openDocWB(String fileGuid);
    public native long openPictureWB(String filePath, int width, int height);
    public native void sendWBFile(long wbID, String filePath);
    public native void activeWB(long wbID);
    public native void setCurPage(long wbID, int page);
    public native void closeWB(long wbID);
    public native void closeAllWB();
    /**
     * Returns the id the object gets on the board.
     */
    public native long addWBObject(long wbID, int page, WBGraphics.WBGraphicsObj obj);
    public native void modifyWBObject(long wbID, int page, WBGraphics.WBGraphicsObj obj);
    public native void removeWBObject(long wbID, int page, long objID);
}
