package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;

/**
 * Callbacks from native code for a SelectRoomConfState request.
 */
public interface SelectRoomConfStateNotify {
    void onSessionClosed();
    /**
     * One batch of rooms; pubRoomInfos may be null on the last call (isFinished true).
     */
    void loadRoomList(RoomInfo[] pubRoomInfos, boolean isFinished);
    void resetRoomList();
    void onActionResult(int result);
}
