package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of MeetingRoomConfState: each instance is a client handle of
 * RoomServer, which answers its requests.
 */
@Implements(MeetingRoomConfState.class)
public class ShadowMeetingRoomConfState {

    private int handle;

    @Implementation
    protected int setUICallBack(MeetingRoomConfStateNotify confNotify) {
        handle = RoomServer.get().register(confNotify);
        return handle;
    }

    @Implementation
    protected void destroy(int objId) {
        RoomServer.get().unregister(objId);
    }

    @Implementation
    protected void startMainMeetingRoom() {
        RoomServer.get().startMainMeetingRoom(handle);
    }

    @Implementation
    protected void initComplete() {
        // The room's state went out on entry; the server needs nothing more here.
    }

    @Implementation
    protected void exitMainMeetingRoom() {
        RoomServer.get().exitMainMeetingRoom();
    }

    @Implementation
    protected void wndState(RoomWndState roomWndState, boolean b) {
        RoomServer.get().wndState(roomWndState, b);
    }

    @Implementation
    protected void userAudioState(long userID, byte channelId, byte state) {
        RoomServer.get().userAudioState(userID, state);
    }

    @Implementation
    protected void userVideoState(long userID, byte channelId, byte state) {
        RoomServer.get().userVideoState(userID, channelId, state);
    }

    @Implementation
    protected void userDataState(long userID, byte state) {
        RoomServer.get().userDataState(userID, state);
    }

    @Implementation
    protected void userVNCState(long userID, byte state) {
        RoomServer.get().userVNCState(userID, state);
    }

    @Implementation
    protected void chatMsg(long dstID, long fromID, String msg) {
        RoomServer.get().chatMsg(dstID, msg);
    }
}
