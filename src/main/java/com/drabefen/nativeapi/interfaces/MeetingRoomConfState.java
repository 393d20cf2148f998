/*
 * Wraps a native meeting-room state object. initAction registers a MeetingRoomConfStateNotify
 * through setUICallBack and keeps the returned int handle, and release hands that handle to
 * destroy. The other native methods send room and user changes outward, such as audio, video,
 * chat, files, mute, lock, recording, kicking and chair-right requests. Unlike the singleton
 * wrappers, this class has a public constructor, so each instance keeps its own handle.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;

public class MeetingRoomConfState {
    private int objId = 0;
    public MeetingRoomConfState(){
    }
    /**
     * Overwrites objId with the new handle, so release destroys only the handle from the latest
     * call.
     */
    public void initAction(MeetingRoomConfStateNotify confNotify){
        objId = setUICallBack(confNotify);
    }
    /**
     * A zero handle means nothing is registered, so calling release before initAction, or twice in
     * a row, skips destroy. Resetting to 0 after destroy keeps a second call harmless.
     */
    public void release(){
        if(0 != objId){
            destroy(objId);
            objId = 0;
        }
    }
    public native int setUICallBack(MeetingRoomConfStateNotify confNotify);
    public native void destroy(int objId);
    public native void wndState(RoomWndState roomWndState, boolean b);
    public native void userAudioOutMute(long userID, byte state);
    public native void userVNCState(long userID, byte state);
    public native void userDataState(long userID, byte state);
    public native void userUpdateInfo(RoomUserInfo userInfo);
    public native void reqOfflines();
    public native void userAudioState(long userID, byte channelId, byte state);
    public native void userVideoState(long userID, byte channelId, byte state);
    public native void userEnableChat(long userID, byte state);
    public native void userMediaShare(long userID, byte type, byte state);
    public native void roomRecord(byte state);
    public native void roomLock(byte state);
    public native void roomMode(byte mode);
    public native void roomEnablePubChat(byte state);
    public native void roomEnableP2PChat(byte state);
    public native void roomEnableChat(byte state);
    public native void roomEnableSendFile(byte state);
    public native void roomEnableSaveWB(byte state);
    public native void reqChairRight(byte userRight, String password);
    public native void chatMsg(long dstID, long fromID, String msg);
    /**
     * dstID is an array, so one file notice can name several recipients; isBroadcast travels as a
     * long rather than a boolean.
     */
    public native void sendFileInfo(long[] dstID, String fileName, String filePath,
                                    long fileSize, long filePathID, long isBroadcast, String formUserName);
    public native void kickUser(long dstID, long fromID);
    public native void transDataReceiveInfo(long dstID, long fileID, String userMsg, byte transID);
    public native void exitMainMeetingRoom();
    public native void startMainMeetingRoom();
    public native void roomEnableVoiceMotivation(boolean enable);
    public native void initComplete();
    public native void roomReservePresenterVideo(byte type);
    public native void closeRoom(int type, String roomName);
    public native void userAvInfo(long userID, AudioChannel audioChannel, VideoChannel[] videoChannels);
}
