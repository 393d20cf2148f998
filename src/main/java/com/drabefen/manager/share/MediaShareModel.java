package com.drabefen.manager.share;

import com.drabefen.fastmeetingcloud.notify.RenderNotify;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MultiAvmp;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The media share (a video or sound file another user plays to the room): keeps its item in the
 * shared-content list, tells listeners of its states and receives its streams.
 */
public class MediaShareModel {

    private static final byte MEDIA_TYPE_AUDIO = 1;
    private static final byte MEDIA_TYPE_VIDEO = 2;

    private static MediaShareModel instance = null;

    private final List<MediaStateChangeListener> listeners = new ArrayList<>();
    private boolean isVideoEnable = true;
    private int renderId = 0;
    /** The video stream started, which the bean's videoId may no longer name. */
    private byte renderVideoId = 0;

    public static synchronized MediaShareModel getInstance() {
        if (instance == null) {
            instance = new MediaShareModel();
        }
        return instance;
    }

    /** Stops receiving and forgets the share at the end of a meeting. */
    public static synchronized void releaseObj() {
        if (instance != null) {
            instance.stopMediaVideo();
            instance.stopMediaAudio();
            instance = null;
        }
        ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
    }

    public interface MediaStateChangeListener {
        void mediaShareStateChange(BaseUser baseUser, byte audioId, byte videoId);
    }

    /** A listener is kept once. */
    public void addMediaStateChangeListener(MediaStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** With video off, startMediaVideo receives nothing. */
    public void setVideoEnable(boolean enable) {
        isVideoEnable = enable;
    }

    private MediaShareBean getBean() {
        List<BaseShareBean> beans = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
        return beans.isEmpty() ? null : (MediaShareBean) beans.get(0);
    }

    /**
     * A user's media share changed (the user's state already set): playing or paused lists the
     * share, none removes it and stops receiving. Stream ids are 0 for a missing stream.
     */
    public void updateMediaShare(BaseUser user, byte audioId, byte videoId) {
        if (user == null) {
            return;
        }
        MediaShareBean bean = getBean();
        if (user.isMediaShareNone()) {
            if (bean != null && bean.getUserId() == user.getUserID()) {
                stopMediaVideo();
                stopMediaAudio();
                ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
            }
        } else {
            if (bean == null || bean.getUserId() != user.getUserID()) {
                stopMediaVideo();
                stopMediaAudio();
                bean = new MediaShareBean(user.getUserID(), user.getNickName());
                ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
                ShareBeanManager.add(bean);
            }
            bean.audioId = audioId;
            bean.videoId = videoId;
        }
        for (MediaStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.mediaShareStateChange(user, audioId, videoId);
        }
    }

    /** Receives the share's video into the view; the notify hears of the first frame. */
    public void startMediaVideo(long userId, byte videoId, MediaShareView view, RenderNotify notify) {
        MediaShareBean bean = getBean();
        if (!isVideoEnable || bean == null || bean.getUserId() != userId || videoId == 0) {
            return;
        }
        stopMediaVideo();
        view.setVideoRenderNotify(notify);
        renderId = VideoRenderManager.getInstance().addRemoteRender(userId, videoId, view, notify);
        MultiAvmp.getInstance().startRecvMedia(userId, MEDIA_TYPE_VIDEO, videoId, renderId);
        renderVideoId = videoId;
        bean.openingVideo = true;
    }

    public void stopMediaVideo() {
        MediaShareBean bean = getBean();
        if (bean == null || !bean.openingVideo) {
            return;
        }
        MultiAvmp.getInstance().stopRecvMedia(bean.getUserId(), MEDIA_TYPE_VIDEO, renderVideoId);
        VideoRenderManager.getInstance().removeRemoteRender(renderId);
        renderId = 0;
        bean.openingVideo = false;
    }

    public void startMediaAudio(long userId, byte audioId) {
        MediaShareBean bean = getBean();
        if (bean == null || bean.getUserId() != userId || audioId == 0 || bean.openingAudio) {
            return;
        }
        MultiAvmp.getInstance().startRecvMedia(userId, MEDIA_TYPE_AUDIO, audioId, 0);
        bean.openingAudio = true;
    }

    public void stopMediaAudio() {
        MediaShareBean bean = getBean();
        if (bean == null || !bean.openingAudio) {
            return;
        }
        MultiAvmp.getInstance().stopRecvMedia(bean.getUserId(), MEDIA_TYPE_AUDIO, bean.audioId);
        bean.openingAudio = false;
    }

    /** Marks the media share as the item shown. */
    public void setMediaShareShowing() {
        ShareBeanManager.setShowByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
    }
}
