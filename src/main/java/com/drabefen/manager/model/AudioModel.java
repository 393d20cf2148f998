/*
 * Holds the audio settings and turns broadcast requests for users into audio-state messages.
 * setCurAudioParam merges a caller's parameters with an optional policy, field by field, and
 * applies the result through ConfDataContainer. broadcastAudio sends local and remote users down
 * separate permission checks, and each ends in one of three states (NONE, WAITING, DONE), which it
 * sends to the MeetingRoomConfState set by setMeetingRoomConfState. Until that conf state is set,
 * every state change is dropped without notice, while the broadcast methods still return true.
 */
package com.drabefen.manager.model;

import android.util.Log;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

/**
 * 音频相关业务逻辑
 *
 */
public class AudioModel {

    private AudioParam audioParamPolicy = null;
    private AudioParam curAudioParam = new AudioParam();
    private static AudioModel instance = null;
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Marks a policy field as unset, so the caller's value for that field is used.
     */
    public static final int NULL_INT = -1;

    public static AudioModel getInstance() {
        if (instance == null) {
            instance = new AudioModel();
        }
        return instance;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a fresh one with default
     * parameters, no policy and no conf state.
     */
    static void releaseObj() {
        if (instance != null) {
            instance = null;
        }
    }

    // sdk音频参数配置为 策略符合
    public void setAudioParamPolicy(AudioParam audioParamPolicy) {
        this.audioParamPolicy = audioParamPolicy;
    }

    // sdk音频参数配置
    public void setCurAudioParam(AudioParam audioParam) {
        // A null argument is ignored, and nothing is applied.
        if (curAudioParam == null || audioParam == null) {
            return;
        }

        // 策略值为 NULL_INT 时使用传入的参数值
        if (audioParamPolicy != null) {
            // Example: if the policy has encoderID = -1 and agc = 1 and the caller passes
            // encoderID 5 and agc 0, the result has encoderID 5 and agc 1. Only the fields listed
            // here are written into the existing curAudioParam.
            curAudioParam.encoderID = audioParamPolicy.encoderID == NULL_INT ? audioParam.encoderID : audioParamPolicy.encoderID;
            curAudioParam.agc = audioParamPolicy.agc == NULL_INT ? audioParam.agc : audioParamPolicy.agc;
            curAudioParam.ans = audioParamPolicy.ans == NULL_INT ? audioParam.ans : audioParamPolicy.ans;
            curAudioParam.aec = audioParamPolicy.aec == NULL_INT ? audioParam.aec : audioParamPolicy.aec;
            curAudioParam.vad = audioParamPolicy.vad == NULL_INT ? audioParam.vad : audioParamPolicy.vad;
            curAudioParam.fec = audioParamPolicy.fec == NULL_INT ? audioParam.fec : audioParamPolicy.fec;
            curAudioParam.audioEngine = audioParamPolicy.audioEngine == NULL_INT ? audioParam.audioEngine : audioParamPolicy.audioEngine;
            curAudioParam.capDevIndex = audioParamPolicy.capDevIndex == NULL_INT ? audioParam.capDevIndex : audioParamPolicy.capDevIndex;
            curAudioParam.playDevIndex = audioParamPolicy.playDevIndex == NULL_INT ? audioParam.playDevIndex : audioParamPolicy.playDevIndex;
            curAudioParam.capVolume = audioParamPolicy.capVolume == NULL_INT ? audioParam.capVolume : audioParamPolicy.capVolume;
            // 扬声器音量
            curAudioParam.playVolume = audioParamPolicy.playVolume == NULL_INT ? audioParam.playVolume : audioParamPolicy.playVolume;
            // 音量自适应始终取传入的参数值
            curAudioParam.capVolumeAutoAdjust = audioParam.capVolumeAutoAdjust;
        } else {
            // With no policy, the caller's object itself becomes the current parameters, so later
            // changes to it are visible through getCurAudioParam.
            curAudioParam = audioParam;
        }
        ConfDataContainer.getInstance().applyAudioParam(curAudioParam);
    }

    public AudioParam getCurAudioParam() {
        return curAudioParam;
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * 广播音频状态
     *
     * @return 是否成功广播
     */
    public boolean broadcastAudio(BaseUser user) {
        return user.isLocalUser() ? broadcastLocalUserAudio(user) : broadcastRemoteUserAudio(user);
    }

    /**
     * 广播本端用户
     *
     */
    private boolean broadcastLocalUserAudio(BaseUser user) {
        // Without audio permission it returns false and sends nothing. An attender who is not
        // speaking sends a WAITING request, and in any other state sends NONE. Other roles switch
        // straight between NONE and DONE.
        if (!user.checkAudioPermission()) {
            LogUtil.w("AudioModel", "local user is listener do not have right, user = " + user.getNickName());
            return false;
        } else {
            if (user.isAttender()) {
                if (user.isSpeechNone()) {
                    startAudioBroadcastWait(user);
                } else {
                    stopAudioBroadcastNone(user);
                }
            } else {
                this.switchAudioWithAudioDone(user);
            }
        }
        return true;
    }

    /**
     * 广播远端用户
     *
     */
    private boolean broadcastRemoteUserAudio(BaseUser user) {
        // Changing a remote user needs both the remote user's audio permission and the local
        // user's control permission; otherwise it returns false.
        if (!user.checkAudioPermission()) {
            LogUtil.w("AudioModel", "remote user is listener do not have right, user = " + user.getNickName());
            return false;
        } else {
            BaseUser localUser = UserModel.getInstance().getLocalUser();
            if (localUser.checkControlRemotePermission()) {
                this.switchAudioWithAudioDone(user);
            } else {
                return false;
            }
        }
        return true;
    }

    private void switchAudioWithAudioDone(BaseUser user) {
        // Only DONE goes to NONE. NONE or WAITING goes to DONE, so a remote user who is waiting is
        // approved directly.
        if (user.isSpeechDone()) {
            stopAudioBroadcastNone(user);
        } else {
            startAudioBroadcastDone(user);
        }
    }

    /**
     * 本端 用户停止上麦
     *
     */
    public void  stopLocalUserAudioBroadcast() {
        final BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Sends NONE only if the local user is not already in NONE, so no repeat message is sent.
        if (!localUser.isSpeechNone()) {
            // 停止发广播
            stopAudioBroadcastNone(localUser);
        }
    }

    /**
     * 本地 用户开始上麦
     *
     */
    public void startLocalUserAudioBroadcast() {
        final BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Only the permission is checked, so WAITING is sent whatever the local user's role or
        // current speech state.
        if (localUser.checkAudioPermission()) {
            // 开始发动广播
            Log.i("AudioModel", "Broadcast localUser wait");
            startAudioBroadcastWait(localUser);
        }
    }

    /**
     * 停止上麦
     *
     */
    private void stopAudioBroadcastNone(final BaseUser user) {
        // When the conf state is missing, this and the two methods below do nothing, and the
        // callers still return true.
        if (meetingRoomConfState != null) {
            meetingRoomConfState.userAudioState(user.getUserID(), (byte) 0,
                    RoomUserInfo.STATE_NONE);
        }
    }

    /**
     * 发送上麦申请
     *
     */
    private void startAudioBroadcastWait(final BaseUser user) {
        if (meetingRoomConfState != null) {
            meetingRoomConfState.userAudioState(user.getUserID(), (byte) 0,
                    RoomUserInfo.STATE_WAITING);
        }
    }

    /**
     * 同意上麦申请，直接说话
     *
     */
    private void startAudioBroadcastDone(final BaseUser user) {
        if (meetingRoomConfState != null) {
            meetingRoomConfState.userAudioState(user.getUserID(), (byte) 0,
                    RoomUserInfo.STATE_DONE);
        }
    }

}
