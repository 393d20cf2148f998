/*
 * Connects the native room callbacks to the app's singleton models. Each handled callback is
 * wrapped in a Runnable and passed through onMain, which runs it at once on the main thread or
 * posts it to a main-looper Handler otherwise, and skips it once released is set. The constructor
 * wires one MeetingRoomConfState into the models before startMainMeetingRoom, so the room's first
 * answers find them ready; releaseObj undoes this. Callbacks no model handles are only logged, and
 * document-list changes trigger DocManager.notifyDocListChanged through one shared static
 * Runnable.
 */
package com.drabefen.manager.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabefen.manager.share.DocManager;
import com.drabefen.manager.share.ShareBeanManager;
import com.drabefen.manager.share.MediaShareModel;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.manager.share.WhiteBoardModel;
import com.drabefen.manager.share.VncSendModel;
import com.drabefen.manager.util.LogUtil;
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
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

/**
 * The meeting screen's link to the room: it creates the MeetingRoomConfState, registers itself for
 * the room's callbacks, hands the state to the models that send, and passes every callback to the
 * model it concerns, on the main thread. The room must have been entered before (see
 * ConfDataContainer.setCurrentRoomInfoByRoomID and MeetingRoomConfState.startMainMeetingRoom);
 * the constructor asks the room for its state again. releaseObj drops the models, so each meeting
 * starts fresh.
 */
public class MeetingRoomNotify implements MeetingRoomConfStateNotify {

    private static final String TAG = "MeetingRoomNotify";

    /**
     * Bound to the main looper whatever thread builds this object, so posted callbacks run on the
     * UI thread; releaseObj empties its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Owned here: created in the constructor, shared with the models, and released and nulled only
     * in releaseObj.
     */
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Written by the thread calling releaseObj and read inside onMain's Runnables; once true,
     * callbacks already queued or still arriving from native threads do nothing.
     */
    private boolean released = false;

    /**
     * Static and stateless, so the four file-list callbacks reuse one instance instead of creating
     * a Runnable each; removeCallbacksAndMessages(null) still removes it when it is pending.
     */
    private static final Runnable DOC_LIST_CHANGED = new Runnable() {
        @Override
        public void run() {
            DocManager.notifyDocListChanged();
        }
    };

    public MeetingRoomNotify(Context context) {
        meetingRoomConfState = new MeetingRoomConfState();
        // Registers this object as the receiver of the room's callbacks; this must happen before
        // startMainMeetingRoom, or the room's first answers would have no receiver.
        meetingRoomConfState.initAction(this);
        // Every model gets the same state before the room is started, so a callback dispatched
        // during startMainMeetingRoom finds its model able to send requests back.
        AudioModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        CameraDeviceController.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        VncSendModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        MeetingModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        UserModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        VideoModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        ChatModel.getInstance().setMeetingRoomConfState(meetingRoomConfState);
        // The room answers with its mode, its people and its layout.
        meetingRoomConfState.startMainMeetingRoom();
    }

    /**
     * Stops the callbacks, frees the native state and drops every model of this meeting.
     */
    public void releaseObj() {
        // Set first, so a callback already posted, or one arriving from a native thread while the
        // rest of this method runs, is skipped by onMain's check.
        released = true;
        // A null token removes every pending Runnable and message of this handler, including
        // queued DOC_LIST_CHANGED posts.
        handler.removeCallbacksAndMessages(null);
        // The null check lets releaseObj be called twice without releasing the native state again.
        if (meetingRoomConfState != null) {
            meetingRoomConfState.release();
            meetingRoomConfState = null;
        }
        // The camera controller outlives the meeting; only its state reference is cleared, while
        // models such as UserModel and VideoModel drop their instance and observers, so the next
        // getInstance builds a new one.
        CameraDeviceController.getInstance().setMeetingRoomConfState(null);
        AudioModel.releaseObj();
        VncSendModel.releaseObj();
        VncRecvModel.releaseObj();
        WhiteBoardModel.releaseObj();
        MediaShareModel.releaseObj();
        // Share state and document-list listeners are cleared with the share models, so the next
        // meeting sees none of this meeting's shares.
        ShareBeanManager.clear();
        DocManager.clearDocListListeners();
        // UserModel.releaseObj also clears its state listeners, so screens must register again for
        // the next meeting.
        MeetingModel.releaseObj();
        UserModel.releaseObj();
        VideoModel.releaseObj();
        ChatModel.releaseObj();
    }

    /**
     * Runs a callback on the main thread; native code may call from its own threads.
     */
    private void onMain(final Runnable runnable) {
        // On the main thread the callback runs synchronously, so its effect is in place before the
        // native call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!released) {
                runnable.run();
            }
        } else {
            // From any other thread the Runnable is queued; released is checked again when it
            // runs, because releaseObj may come between the post and its execution.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        runnable.run();
                    }
                }
            });
        }
    }

    @Override
    public void onWndState(final RoomWndState state, boolean b, boolean flush) {
        onMain(new Runnable() {
            @Override
            public void run() {
                MeetingModel.getInstance().onWndState(state);
            }
        });
    }

    @Override
    public void onSetRoomMode(final byte mode) {
        onMain(new Runnable() {
            @Override
            public void run() {
                MeetingModel.getInstance().onSetRoomMode(mode);
            }
        });
    }

    @Override
    public void onUserEnter(final RoomUserInfo[] userInfo) {
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserEnter(userInfo);
            }
        });
    }

    @Override
    public void onUserEnter(RoomUserInfo userInfo) {
        // A single arriving user takes the batch path, so UserModel's checks for audio already
        // being received and a screen already shared run for it too.
        onUserEnter(new RoomUserInfo[]{userInfo});
    }

    @Override
    public void onUserOnline(RoomUserInfo userInfo) {
        // Online-state changes reuse the update path; UserModel adds an unknown user and then
        // reports a change in the number of users.
        onUserUpdateInfo(userInfo);
    }

    @Override
    public void onUserUpdateInfo(final RoomUserInfo userInfo) {
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserUpdateInfo(userInfo);
            }
        });
    }

    @Override
    public void onUserLeave(final long userID) {
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserLeave(userID);
            }
        });
    }

    @Override
    public void onUserAVInfoState(final long userID) {
        // UserModel reads the user's channels again from the native user list and does nothing for
        // an unknown user.
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserAVInfoState(userID);
            }
        });
    }

    /**
     * state is the new speech state (0 none, 1 waiting, 2 done).
     */
    @Override
    public void onUserAudioState(final long userID, final byte state, byte err) {
        // err is not passed on; for a remote user UserModel also starts or stops receiving the
        // voice, e.g. state 2 (done) starts it and 0 stops it.
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserAudioState(userID, state);
            }
        });
    }

    /**
     * state is the new state of the video channel whose id comes in channelId.
     */
    @Override
    public void onUserVideoState(final long userID, final byte state, final byte channelId) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The inner call runs first: UserModel stores the channel state, adding a channel
                // it does not know yet, and returns the user, or null when the user is unknown.
                // VideoModel ignores null and local users, then reads isVideoChannelDone, so the
                // state must already be stored.
                VideoModel.getInstance().onUserVideoChanged(
                        UserModel.getInstance().onUserVideoState(userID, state, channelId), channelId);
            }
        });
    }

    @Override
    public void onUserDataState(final long userID, final byte state) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Data state is the main-speaker state: UserModel tells its listeners
                // onUserMainSpeakerChanged and refreshes VncRecvModel for a user whose screen
                // share is on.
                UserModel.getInstance().onUserDataState(userID, state);
            }
        });
    }

    @Override
    public void onUserVncState(final long userID, final byte state) {
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserVncState(userID, state);
            }
        });
    }

    @Override
    public void onUserMediaShare(final long userID, final byte type, final byte state,
                                 final byte audioEnabled) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // UserModel stores state on the user and hands audioEnabled and type on to
                // MediaShareModel.updateMediaShare.
                UserModel.getInstance().onUserMediaShare(userID, state, audioEnabled, type);
            }
        });
    }

    @Override
    public void onUserWBMarkState(final long userID, final byte state) {
        onMain(new Runnable() {
            @Override
            public void run() {
                UserModel.getInstance().onUserWBMarkState(userID, state);
            }
        });
    }

    @Override
    public void onUserEnableChat(final long userID, final boolean state) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // UserModel stores the flag as STATE_BOOL_TRUE or STATE_BOOL_FALSE without
                // notifying observers or listeners.
                UserModel.getInstance().onUserEnableChat(userID, state);
            }
        });
    }

    @Override
    public void onChatMsg(final ChatMsgInfo chatMsg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                ChatModel.getInstance().onChatMsg(chatMsg);
            }
        });
    }

    @Override
    public void onRoomEnableChat(final boolean enable) {
        onMain(new Runnable() {
            @Override
            public void run() {
                ChatModel.getInstance().onRoomEnableChat(enable);
            }
        });
    }

    @Override
    public void onRoomEnablePubChat(final boolean enable) {
        onMain(new Runnable() {
            @Override
            public void run() {
                ChatModel.getInstance().onRoomEnablePubChat(enable);
            }
        });
    }

    @Override
    public void onSessionReconnecting(final long lTimeOut) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // lTimeOut goes to MeetingModel unchanged as the second argument of
                // onSessionStateChanged.
                MeetingModel.getInstance().onSessionStateChanged(MeetingModel.SessionState.RECONNECTING, lTimeOut);
            }
        });
    }

    @Override
    public void onSessionReconnected(final long lTotalTimeOut) {
        onMain(new Runnable() {
            @Override
            public void run() {
                MeetingModel.getInstance().onSessionStateChanged(MeetingModel.SessionState.RECONNECTED, lTotalTimeOut);
            }
        });
    }

    @Override
    public void onSessionClosed(final long reason) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The local user is marked out before MeetingModel hears of it, so observers
                // reacting to CLOSED already see UserModel.isLocalUserDisable return true.
                UserModel.getInstance().setLocalUserDisable();
                MeetingModel.getInstance().onSessionStateChanged(MeetingModel.SessionState.CLOSED, reason);
            }
        });
    }

    @Override
    public void onCloseRoom(final int closeReason) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Same order as for a closed session: disable first, then let MeetingModel react
                // to closeReason.
                UserModel.getInstance().setLocalUserDisable();
                MeetingModel.getInstance().onRoomClosed(closeReason);
            }
        });
    }

    @Override
    public void onUserKicked(final long userID) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The local user is marked out whatever userID arrives; the ID itself only reaches
                // MeetingModel.
                UserModel.getInstance().setLocalUserDisable();
                MeetingModel.getInstance().onUserKicked(userID);
            }
        });
    }

    @Override
    public boolean onSetAudioParamByRemote(final AudioParam audioParam) {
        onMain(new Runnable() {
            @Override
            public void run() {
                AudioModel.getInstance().setCurAudioParam(audioParam);
            }
        });
        // Returns true at once, before a posted update has run; the value does not mean the
        // parameters were already applied.
        return true;
    }

    @Override
    public boolean onSetVideoParamByRemote(final VideoParam videoParam) {
        onMain(new Runnable() {
            @Override
            public void run() {
                CameraDeviceController.getInstance().setVideoParam(videoParam);
            }
        });
        // As for audio, the camera parameters may be applied after this true has been returned to
        // the native caller.
        return true;
    }

    // Room events that no screen shows: logged only.

    @Override
    public void onSetRoomRecord(byte state) {
        LogUtil.i(TAG, "onSetRoomRecord " + state);
    }

    @Override
    public void onSetRoomLock(byte state) {
        LogUtil.i(TAG, "onSetRoomLock " + state);
    }

    @Override
    public void onUserAudioOutMute(long userID, byte state) {
        LogUtil.i(TAG, "onUserAudioOutMute " + userID + " " + state);
    }

    @Override
    public void onUserRight(long chairID, byte state) {
        LogUtil.i(TAG, "onUserRight " + chairID + " " + state);
    }

    @Override
    public void onTransDataFileStatus(long userID, long transID, String fileName, byte status) {
        LogUtil.i(TAG, "onTransDataFileStatus " + fileName + " " + status);
    }

    @Override
    public void onUserPrivateTalkState(long maxUserID, long minUserID, long roomID, byte state, byte result) {
        // Only state is logged; result and the user and room IDs are dropped.
        LogUtil.i(TAG, "onUserPrivateTalkState " + state);
    }

    @Override
    public void onSysMsg(int msgId, String msg) {
        LogUtil.i(TAG, "onSysMsg " + msgId + " " + msg);
    }

    @Override
    public void onVideoParamRep(long userID, long flag, RemoteVideoParam remoteVideoParam) {
        LogUtil.i(TAG, "onVideoParamRep " + userID);
    }

    @Override
    public void onAudioParamRep(long userID, long flag, RemoteAudioParam remoteAudioParam) {
        LogUtil.i(TAG, "onAudioParamRep " + userID);
    }

    @Override
    public void onCameraParamRep(long userID, long flag, RemoteCameraParam[] remoteCameraParam) {
        LogUtil.i(TAG, "onCameraParamRep " + userID);
    }

    @Override
    public void onAVMixParamRep(AudioMixParam audioMixParam, VideoMixParam videoMixParam) {
        LogUtil.i(TAG, "onAVMixParamRep");
    }

    @Override
    public void onOSDParamNoitfy(VideoOSDParam osdParam) {
        LogUtil.i(TAG, "onOSDParamNoitfy");
    }

    @Override
    public void onMeetingCharNotify(String str, int param2) {
        LogUtil.i(TAG, "onMeetingCharNotify " + str);
    }

    // Changes of the room's documents: the open file list reads them again.

    @Override
    public void onAddDir(FileListItem fileListItem) {
        // fileListItem.name is read on the calling thread before dispatch, so a null item throws
        // here rather than on the main thread.
        LogUtil.i(TAG, "onAddDir " + fileListItem.name);
        onMain(DOC_LIST_CHANGED);
    }

    @Override
    public void onAddFile(FileListItem fileListItem) {
        LogUtil.i(TAG, "onAddFile " + fileListItem.name);
        onMain(DOC_LIST_CHANGED);
    }

    @Override
    public void onDelDir(String strPath) {
        LogUtil.i(TAG, "onDelDir " + strPath);
        // Deletions carry only a path, but they refresh the list in the same way as additions.
        onMain(DOC_LIST_CHANGED);
    }

    @Override
    public void onDelFile(String strPath) {
        LogUtil.i(TAG, "onDelFile " + strPath);
        onMain(DOC_LIST_CHANGED);
    }

    @Override
    public void onRenameRep(String path, String newName, long flag) {
        // Renames and moves are only logged and do not refresh the document list, unlike additions
        // and deletions.
        LogUtil.i(TAG, "onRenameRep " + path);
    }

    @Override
    public void onMoveFileRep(String oldPath, String newPath, long flag) {
        LogUtil.i(TAG, "onMoveFileRep " + oldPath);
    }

    @Override
    public void onReqChairRightRet(byte type, int result) {
        // The result of a request for chair rights is logged only; no model learns whether it was
        // granted.
        LogUtil.i(TAG, "onReqChairRightRet " + type + " " + result);
    }

    @Override
    public void onRoomEnableP2PChat(boolean enable) {
        LogUtil.i(TAG, "onRoomEnableP2PChat " + enable);
    }

    @Override
    public void onRoomEnableSaveWB(boolean enable) {
        LogUtil.i(TAG, "onRoomEnableSaveWB " + enable);
    }

    @Override
    public void onRoomEnableSendFile(boolean enable) {
        LogUtil.i(TAG, "onRoomEnableSendFile " + enable);
    }

    @Override
    public void onSendFileNotify(long pathID, String fileName, String fileSize, long dirType,
                                 long fileID, long userID, String timeStamp) {
        LogUtil.i(TAG, "onSendFileNotify " + fileName);
    }

    @Override
    public void onRoomReservePresenterVideo(boolean result) {
        LogUtil.i(TAG, "onRoomReservePresenterVideo " + result);
    }

    @Override
    public void onRoomEnableVoiceMotivation(boolean enable) {
        LogUtil.i(TAG, "onRoomEnableVoiceMotivation " + enable);
    }

    @Override
    public void onStartQuickRollCall(long flag, String msg, long result) {
        // Roll calls are logged with their message text only; flag and result are dropped.
        LogUtil.i(TAG, "onStartQuickRollCall " + msg);
    }

    @Override
    public void onStopQuickRollCall(long flag, String msg) {
        LogUtil.i(TAG, "onStopQuickRollCall " + msg);
    }

    @Override
    public void onAckQuickRollCall(long srcID, long dstID, String msg) {
        LogUtil.i(TAG, "onAckQuickRollCall " + msg);
    }

    @Override
    public void onVNCControlState(long dstID, long minID, byte state) {
        LogUtil.i(TAG, "onVNCControlState " + state);
    }

    @Override
    public void onKnockUserNotify(long userID, String userName, boolean add) {
        // Knock requests are logged by name only, whether add is true or false.
        LogUtil.i(TAG, "onKnockUserNotify " + userName);
    }

    @Override
    public void onProprcessUserPrivateTalkState(PrivateTalkInfo privateTalkInfo) {
        LogUtil.i(TAG, "onProprcessUserPrivateTalkState");
    }

    @Override
    public void onSilentNotify() {
        LogUtil.i(TAG, "onSilentNotify");
    }

    @Override
    public void onVideoPollPreNotify(long param_1, long param_2, byte min, long param_3) {
        // Only the event name is logged; none of the parameters is kept.
        LogUtil.i(TAG, "onVideoPollPreNotify");
    }
}
