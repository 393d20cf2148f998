package com.drabefen.manager.model;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.util.Observable;

/**
 * The videos of the room: which remote video channels are on, and which video is shown full
 * screen. Observers get a VideoObserverMessage. One instance per meeting; MeetingRoomNotify
 * .releaseObj drops it.
 */
public class VideoModel extends Observable {

    public enum VideoNotifyType {
        /** A video went to or left full screen; see VideoInfo.isFullScreen. */
        VIDEO_FULL_SCREEN,
        /** A remote video channel was turned on. */
        VIDEO_OPEN,
        /** A remote video channel was turned off. */
        VIDEO_CLOSE
    }

    public static class VideoObserverMessage {
        private final VideoNotifyType messageType;
        private final VideoInfo changedVideoInfo;

        public VideoObserverMessage(VideoNotifyType messageType, VideoInfo changedVideoInfo) {
            this.messageType = messageType;
            this.changedVideoInfo = changedVideoInfo;
        }

        public VideoNotifyType getMessageType() {
            return messageType;
        }

        public VideoInfo getChangedVideoInfo() {
            return changedVideoInfo;
        }
    }

    private static VideoModel instance = null;

    private MeetingRoomConfState meetingRoomConfState;
    private VideoInfo fullScreenVideoInfo;
    private boolean videoEnable = true;

    private VideoModel() {
    }

    public static VideoModel getInstance() {
        if (instance == null) {
            instance = new VideoModel();
        }
        return instance;
    }

    static void releaseObj() {
        if (instance != null) {
            instance.deleteObservers();
            instance = null;
        }
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * Whether remote videos are received at all (the receive rule of the settings).
     */
    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public boolean hasVideoFullScreen() {
        return fullScreenVideoInfo != null;
    }

    public VideoInfo getFullScreenVideoInfo() {
        return fullScreenVideoInfo;
    }

    /**
     * Shows the video full screen, or shows it small again.
     */
    public void broadcastVideoFullScreen(VideoInfo info, boolean fullScreen) {
        if (info == null) {
            return;
        }
        if (fullScreenVideoInfo != null && fullScreenVideoInfo != info) {
            fullScreenVideoInfo.isFullScreen = false;
        }
        info.isFullScreen = fullScreen;
        fullScreenVideoInfo = fullScreen ? info : null;
        notifyMessage(VideoNotifyType.VIDEO_FULL_SCREEN, info);
    }

    /**
     * Forgets the full-screen video without telling anyone, when its view is gone.
     */
    public void clearVideoFullScreenMark() {
        if (fullScreenVideoInfo != null) {
            fullScreenVideoInfo.isFullScreen = false;
            fullScreenVideoInfo = null;
        }
    }

    /**
     * Turns one video channel of the user on or off in the room. The room answers with
     * onUserVideoState.
     */
    public void switchVideoState(BaseUser user, byte channelId) {
        if (meetingRoomConfState == null || user == null) {
            return;
        }
        byte state = user.isVideoChannelDone(channelId) ? RoomUserInfo.STATE_NONE : RoomUserInfo.STATE_DONE;
        meetingRoomConfState.userVideoState(user.getUserID(), channelId, state);
    }

    /**
     * A user's video channel changed in the room; remote channels are opened or closed.
     */
    void onUserVideoChanged(BaseUser user, byte channelId) {
        if (user == null || user.isLocalUser()) {
            return;
        }
        VideoInfo info = new VideoInfo(user.getUserID(), channelId);
        if (user.isVideoChannelDone(channelId)) {
            notifyMessage(VideoNotifyType.VIDEO_OPEN, info);
        } else {
            if (fullScreenVideoInfo != null && fullScreenVideoInfo.userId == info.userId
                    && fullScreenVideoInfo.mediaId == info.mediaId) {
                broadcastVideoFullScreen(fullScreenVideoInfo, false);
            }
            notifyMessage(VideoNotifyType.VIDEO_CLOSE, info);
        }
    }

    private void notifyMessage(VideoNotifyType type, VideoInfo info) {
        setChanged();
        notifyObservers(new VideoObserverMessage(type, info));
    }
}
