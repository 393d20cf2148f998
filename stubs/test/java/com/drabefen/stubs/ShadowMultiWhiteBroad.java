package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native whiteboard (MultiWhiteBroad): every request goes to BoardServer.
 */
@Implements(MultiWhiteBroad.class)
public class ShadowMultiWhiteBroad {

    @Implementation
    protected void setUICallBack(MultiWhiteBroadNotify notify) {
        BoardServer.setNotify(notify);
    }

    @Implementation
    protected long newWB(String name) {
        return BoardServer.newBoard(name);
    }

    @Implementation
    protected long openDocWB(String fileGuid) {
        return BoardServer.openDocument(fileGuid);
    }

    @Implementation
    protected long openPictureWB(String filePath, int width, int height) {
        return BoardServer.openPicture(filePath, width, height);
    }

    @Implementation
    protected void sendWBFile(long wbID, String filePath) {
        BoardServer.sendFile(wbID, filePath);
    }

    @Implementation
    protected void activeWB(long wbID) {
        BoardServer.activate(wbID);
    }

    @Implementation
    protected void setCurPage(long wbID, int page) {
        BoardServer.setPage(wbID, page);
    }

    @Implementation
    protected void closeWB(long wbID) {
        BoardServer.close(wbID);
    }

    @Implementation
    protected void closeAllWB() {
        BoardServer.closeAll();
    }

    @Implementation
    protected long addWBObject(long wbID, int page, WBGraphics.WBGraphicsObj obj) {
        return BoardServer.addObject(wbID, page, obj);
    }

    @Implementation
    protected void modifyWBObject(long wbID, int page, WBGraphics.WBGraphicsObj obj) {
        BoardServer.modifyObject(wbID, page, obj);
    }

    @Implementation
    protected void removeWBObject(long wbID, int page, long objID) {
        BoardServer.removeObject(wbID, page, objID);
    }
}
