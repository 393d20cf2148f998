package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.SelectRoomConfState;
import com.drabefen.nativeapi.interfaces.SelectRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of SelectRoomConfState: a room-list request to LoginServer.
 */
@Implements(SelectRoomConfState.class)
public class ShadowSelectRoomConfState {

    private int handle;

    @Implementation
    protected int setUICallBack(SelectRoomConfStateNotify confNotify) {
        handle = LoginServer.registerRoomRequest(confNotify);
        return handle;
    }

    @Implementation
    protected void destroy(int objId) {
        LoginServer.unregisterRoomRequest(objId);
    }

    @Implementation
    protected void selectRoom() {
        LoginServer.selectRoom(handle);
    }

    /** A canceled request gets no more answers. */
    @Implementation
    protected void cancelSelectRoom() {
        LoginServer.unregisterRoomRequest(handle);
    }
}
