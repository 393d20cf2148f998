package com.drabefen.manager.model.user;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.List;

/**
 * One person in the room, over the native RoomUserInfo. UserModel keeps one BaseUser per user for
 * the whole meeting and updates its info in place, so a view holding it sees the changes. Two
 * BaseUsers are equal when their user ids are.
 */
public class BaseUser {

    private RoomUserInfo info;

    public BaseUser(RoomUserInfo info) {
        this.info = info;
    }

    public RoomUserInfo getUserInfo() {
        return info;
    }

    public void setUserInfo(RoomUserInfo info) {
        this.info = info;
    }

    public long getUserID() {
        return info.userID;
    }

    public String getNickName() {
        return info.strNickName;
    }

    public boolean isLocalUser() {
        return info.userID == UserManager.getInstance().getLocalUserID();
    }

    public boolean isListener() {
        return info.userRight == RoomUserInfo.USERRIGHT_LISTENER;
    }

    public boolean isAttender() {
        return info.userRight == RoomUserInfo.USERRIGHT_ATTENDER;
    }

    public boolean isChair() {
        return info.userRight == RoomUserInfo.USERRIGHT_CHAIR;
    }

    /**
     * Everyone but a listener may speak.
     */
    public boolean checkAudioPermission() {
        return !isListener();
    }

    public boolean checkVideoPermission() {
        return !isListener();
    }

    /**
     * Only the chair may switch another person's microphone or camera.
     */
    public boolean checkControlRemotePermission() {
        return isChair();
    }

    /**
     * The chair and the main speaker may change what the room shows.
     */
    public boolean checkHighestPermission() {
        return isChair() || isMainSpeakerDone();
    }

    public boolean isMainSpeakerDone() {
        return info.dataState == RoomUserInfo.STATE_DONE;
    }

    public boolean isMainSpeakerWait() {
        return info.dataState == RoomUserInfo.STATE_WAITING;
    }

    public boolean isSpeechDone() {
        return info.audioChannel.state == RoomUserInfo.STATE_DONE;
    }

    public boolean isSpeechWait() {
        return info.audioChannel.state == RoomUserInfo.STATE_WAITING;
    }

    public boolean isSpeechNone() {
        return info.audioChannel.state == RoomUserInfo.STATE_NONE;
    }

    public boolean isAudioDeviceConnected() {
        return info.audioChannel.hasAudio != 0;
    }

    public boolean isVideoDeviceConnected() {
        for (VideoChannel channel : getVideoChannelList()) {
            if (channel.hasVideo != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while any of the user's video channels is on.
     */
    public boolean isVideoDone() {
        for (VideoChannel channel : getVideoChannelList()) {
            if (channel.state == RoomUserInfo.STATE_DONE) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoNone() {
        return !isVideoDone();
    }

    public boolean isVideoChannelDone(byte id) {
        VideoChannel channel = info.vclmgr.get(id);
        return channel != null && channel.state == RoomUserInfo.STATE_DONE;
    }

    public List<VideoChannel> getVideoChannelList() {
        return info.vclmgr.getChannels();
    }

    public boolean isTelephoneUser() {
        return info.terminalType == RoomUserInfo.TERMINAL_TELEPHONE;
    }

    /**
     * Any nonzero vncState is a running screen share: the sender announces it with 2.
     */
    public boolean isVncDone() {
        return info.vncState != 0;
    }

    public boolean isVncNone() {
        return info.vncState == 0;
    }

    public boolean isMediaShareDone() {
        return info.mediaShareState == RoomUserInfo.MEDIA_SHARE_DONE;
    }

    public boolean isMediaSharePause() {
        return info.mediaShareState == RoomUserInfo.MEDIA_SHARE_PAUSE;
    }

    public boolean isMediaShareNone() {
        return info.mediaShareState == RoomUserInfo.MEDIA_SHARE_NONE;
    }

    public boolean isWBMarkDone() {
        return info.wbMarkState != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseUser && ((BaseUser) o).getUserID() == getUserID();
    }

    @Override
    public int hashCode() {
        return (int) (getUserID() ^ (getUserID() >>> 32));
    }
}
