package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of ConfDataContainer: the login and network caches of
 * {@link NativeCore} with its audio switches, the current room of {@link RoomServer} and the room's document tree of
 * {@link BoardServer}. */
@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {

    @Implementation
    protected LoginParam getLoginInfoFromCache() {
        return NativeCore.getLoginCache();
    }

    @Implementation
    protected void setLoginInfoToCache(LoginParam loginParam) {
        NativeCore.setLoginCache(loginParam);
    }

    @Implementation
    protected NetworkParam getLoginNetworkParamFromCache() {
        return NativeCore.getNetworkCache();
    }

    @Implementation
    protected void setLoginNetworkParamToCache(NetworkParam networkParam) {
        NativeCore.setNetworkCache(networkParam);
    }

    @Implementation
    protected void saveLoginParamFromCache() {
        NativeCore.saveLoginParamFromCache();
    }

    @Implementation
    protected FileListItem[] getRoomFileList() {
        return BoardServer.roomFileList();
    }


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

    @Implementation
    protected void setAudioMute(boolean mute) {
        NativeCore.setAudioMute(mute);
    }

    @Implementation
    protected boolean setAudioPlayState(boolean playState) {
        return NativeCore.setAudioPlayState(playState);
    }

    @Implementation
    protected boolean startAudioCapture() {
        return NativeCore.startAudioCapture();
    }
}
