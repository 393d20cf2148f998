/*
 * Eagerly created singleton with a private constructor whose native methods cover session data.
 * These include initialisation from a service host and credentials, cached login and network
 * parameters, the current room, user audio reception, playback, mute and capture, applying audio
 * and video parameters, the room file list and leaving the room.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class ConfDataContainer {
    static private ConfDataContainer s_Container = new ConfDataContainer();
    private ConfDataContainer(){
    }
    public static ConfDataContainer getInstance(){
        return s_Container;
    }
    /**
     * Returns a success flag; release is the matching teardown call.
     */
    public native boolean init(String serviceHost, String userName, String password, String userID);
    public native void release();
    public native NetworkParam getLoginNetworkParamFromCache();
    public native void setLoginNetworkParamToCache(NetworkParam networkParam);
    public native LoginParam getLoginInfoFromCache();
    public native void setLoginInfoToCache(LoginParam loginParam);
    public native void saveLoginParamFromCache();
    /**
     * Chooses the current room by id and session id instead of passing a full RoomInfo to
     * setCurrentRoomInfo; both report success as a boolean.
     */
    public native boolean setCurrentRoomInfoByRoomID(long roomID, String sessionID);
    public native boolean setCurrentRoomInfo(RoomInfo roomInfo);
    public native RoomInfo getCurrentRoomInfo();
    public native void startRecvUserAudio(long userID);
    public native void stopRecvUserAudio(long userID);
    public native boolean setAudioPlayState(boolean playState);
    public native void setAudioMute(boolean mute);
    public native boolean startAudioCapture();
    public native void applyAudioParam(AudioParam audioParam);
    public native void applyVideoParam(VideoParam videoParam);
    public native FileListItem[] getRoomFileList();
    public native void exitMeetingRoom();
}
