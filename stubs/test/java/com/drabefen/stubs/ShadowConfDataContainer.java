package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native meeting data of ConfDataContainer. The room part: the current room and
 * leaving it, kept by RoomServer, and the users whose voice is received.
 */
@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {

    @Implementation
    protected boolean setCurrentRoomInfoByRoomID(long roomID, String sessionID) {
        return RoomServer.get().setCurrentRoomInfoByRoomID(roomID);
    }

    @Implementation
    protected boolean setCurrentRoomInfo(RoomInfo roomInfo) {
        return RoomServer.get().setCurrentRoomInfo(roomInfo);
    }

    @Implementation
    protected RoomInfo getCurrentRoomInfo() {
        return RoomServer.get().getCurrentRoomInfo();
    }

    @Implementation
    protected void exitMeetingRoom() {
        RoomServer.get().exitMeetingRoom();
    }

    @Implementation
    protected void startRecvUserAudio(long userID) {
        RoomServer.get().setRecvUserAudio(userID, true);
    }

    @Implementation
    protected void stopRecvUserAudio(long userID) {
        RoomServer.get().setRecvUserAudio(userID, false);
    }
}
