/*
 * Callback contract passed to MeetingRoomConfState.initAction and from there to the native
 * setUICallBack. Its methods cover window state, room mode, lock and recording, user entry, leave
 * and status changes, chat, file and directory changes, and remote parameter requests and replies.
 * They also cover roll calls, private talk, and session reconnecting or closing. Apart from the
 * two remote parameter setters, which return a boolean, every method returns nothing.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioMixParam;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.PrivateTalkInfo;
import com.drabefen.nativeapi.adaptor.RemoteAudioParam;
import com.drabefen.nativeapi.adaptor.RemoteCameraParam;
import com.drabefen.nativeapi.adaptor.RemoteVideoParam;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoMixParam;
import com.drabefen.nativeapi.adaptor.VideoOSDParam;
import com.drabefen.nativeapi.adaptor.VideoParam;

public interface MeetingRoomConfStateNotify {
    /**
     * Carries an extra flush flag beyond the state and boolean pair that
     * MeetingRoomConfState.wndState sends.
     */
    void onWndState(RoomWndState state, boolean b, boolean flush);
    void onSetRoomMode(byte mode);
    void onSetRoomRecord(byte state);
    void onSetRoomLock(byte state);
    void onUserAudioOutMute(long userID, byte state);
    void onUserVncState(long userID, byte state);
    void onUserDataState(long userID, byte state);
    void onUserRight(long chairID, byte state);
    void onUserUpdateInfo(RoomUserInfo userInfo);
    void onUserAudioState(long userID, byte state, byte err);
    /**
     * Here channelId comes after state, while MeetingRoomConfState.userVideoState takes channelId
     * before state, so the argument order differs between the two directions.
     */
    void onUserVideoState(long userID, byte state, byte channelId);
    /**
     * State arrives as a boolean here, whereas MeetingRoomConfState.userEnableChat sends a byte.
     */
    void onUserEnableChat(long userID, boolean state);
    void onUserMediaShare(long userID, byte type, byte state, byte audioEnabled);
    void onTransDataFileStatus(long userID, long transID, String fileName, byte status);
    void onChatMsg(ChatMsgInfo chatMsg);
    /**
     * onUserEnter is overloaded: one form takes an array of users and the other a single user, so
     * an implementation has to handle both.
     */
    void onUserEnter(RoomUserInfo[] userInfo);
    void onUserEnter(RoomUserInfo userInfo);
    void onUserPrivateTalkState(long maxUserID, long minUserID, long roomID, byte state, byte result);
    void onUserLeave(long userID);
    void onUserOnline(RoomUserInfo userInfo);
    void onUserAVInfoState(long userID);
    void onCloseRoom(int closeReason);
    void onSysMsg(int msgId, String msg);
    /**
     * The boolean result goes back to whoever invoked the callback, unlike the void notifications
     * around it.
     */
    boolean onSetAudioParamByRemote(AudioParam audioParam);
    boolean onSetVideoParamByRemote(VideoParam videoParam);
    void onVideoParamRep(long userID, long flag, RemoteVideoParam remoteVideoParam);
    void onAudioParamRep(long userID, long flag, RemoteAudioParam remoteAudioParam);
    void onCameraParamRep(long userID, long flag, RemoteCameraParam[] remoteCameraParam);
    void onAVMixParamRep(AudioMixParam audioMixParam, VideoMixParam videoMixParam);
    void onOSDParamNoitfy(VideoOSDParam osdParam);
    void onMeetingCharNotify(String str, int param2);
    void onAddDir(FileListItem fileListItem);
    void onAddFile(FileListItem fileListItem);
    void onDelDir(String strPath);
    void onDelFile(String strPath);
    void onRenameRep(String path, String newName, long flag);
    void onMoveFileRep(String oldPath, String newPath, long flag);
    void onReqChairRightRet(byte type, int result);
    /**
     * These room switches arrive as booleans, while MeetingRoomConfState sends each matching
     * setting as a byte.
     */
    void onRoomEnableChat(boolean enable);
    void onRoomEnableP2PChat(boolean enable);
    void onRoomEnablePubChat(boolean enable);
    void onRoomEnableSaveWB(boolean enable);
    void onRoomEnableSendFile(boolean enable);
    void onUserKicked(long userID);
    /**
     * fileSize and timeStamp arrive as strings here, while sendFileInfo sends fileSize as a long.
     */
    void onSendFileNotify(long pathID, String fileName, String fileSize, long dirType,
                          long fileID, long userID, String timeStamp);
    void onRoomReservePresenterVideo(boolean result);
    void onRoomEnableVoiceMotivation(boolean enable);
    void onStartQuickRollCall(long flag, String msg, long result);
    void onStopQuickRollCall(long flag, String msg);
    void onAckQuickRollCall(long srcID, long dstID, String msg);
    void onVNCControlState(long dstID, long minID, byte state);
    void onKnockUserNotify(long userID,String userName, boolean add);
    void onUserWBMarkState(long userID,byte state);
    void onProprcessUserPrivateTalkState(PrivateTalkInfo privateTalkInfo);
    void onSilentNotify();
    void onVideoPollPreNotify(long param_1,long param_2,byte min,long param_3);
    void onSessionReconnecting(long lTimeOut);
    void onSessionReconnected(long lTotalTimeOut);
    void onSessionClosed(long reason);
}
