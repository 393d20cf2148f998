package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * The videos of the meeting screen. It keeps one VideoScreenView per remote video that is on in
 * the room (from the users' video states and VideoModel), picks the big one (the main speaker's,
 * else the first), receives them while the receive rule allows (event 108), pauses and resumes
 * them, turns VideoModel's full-screen messages into onVideoFullScreen, and shows the local
 * camera preview.
 */
public class VideoController implements Observer {

    /**
     * What the meeting screen does with the views.
     */
    public interface VideoScreenChangeListener {
        void onVideoScreenAdd(VideoScreenView videoScreenView);

        void onVideoScreenRemove(VideoScreenView videoScreenView);

        /** The big view changed; the list holds every view, the big one first. */
        void onVideoPositionChange(ArrayList<VideoScreenView> screenViews);

        /** The view's VideoInfo.isFullScreen holds the new state. */
        void onVideoFullScreen(VideoScreenView videoScreenView);

        void onVideoRecStateChanged(boolean isRecVideo, ArrayList<VideoScreenView> screenViews);
    }

    private final Activity activity;
    /** The big view first, then the others in the order they came. */
    private final ArrayList<VideoScreenView> videoScreenViews = new ArrayList<>();
    private final SurfaceView localVideoView;
    private final MainSpeakerListener mainSpeakerListener = new MainSpeakerListener();
    private VideoScreenChangeListener listener;
    private boolean videosPaused = false;
    private boolean released = false;

    public VideoController(Activity activity) {
        this.activity = activity;
        localVideoView = new SurfaceView(activity);
        localVideoView.getHolder().addCallback(new LocalPreviewCallback());
        if (MeetingUtils.isNeedOpenCamera()) {
            CameraDeviceController.getInstance().openCameraOnEnter(activity);
        }
        VideoModel.getInstance().addObserver(this);
        UserModel.getInstance().addObserver(this);
        UserModel.getInstance().addUserStateChangedListener(mainSpeakerListener);
        EventBus.getDefault().register(this);
    }

    /**
     * The local camera preview; its surface is handed to the camera when it is created.
     */
    public View getLocalVideoScreenView() {
        return localVideoView;
    }

    /**
     * Sets the listener and reports the videos that are already on.
     */
    public void setVideoScreenChangeListener(VideoScreenChangeListener listener) {
        this.listener = listener;
        for (VideoScreenView view : videoScreenViews) {
            listener.onVideoScreenAdd(view);
        }
        syncVideos();
    }

    public VideoScreenView getBigVideoScreenView() {
        return videoScreenViews.isEmpty() ? null : videoScreenViews.get(0);
    }

    /**
     * Every view but the big one.
     */
    public ArrayList<VideoScreenView> getScrollVideoScreenViews() {
        ArrayList<VideoScreenView> views = new ArrayList<>(videoScreenViews);
        if (!views.isEmpty()) {
            views.remove(0);
        }
        return views;
    }

    public ArrayList<VideoScreenView> getAllVideoScreenViews() {
        return new ArrayList<>(videoScreenViews);
    }

    /**
     * Entering the video layout: the big view is chosen again.
     */
    public void adjustVideoLayoutFourScreens() {
        chooseBigVideo();
    }

    /**
     * Hides or shows the small videos (not the big or full-screen one), e.g. under the share
     * switcher.
     */
    public void hideOrShowScrollVideos(boolean hide) {
        for (VideoScreenView view : getScrollVideoScreenViews()) {
            if (!view.getVideoInfo().isFullScreen) {
                view.setHideFlag(hide);
            }
        }
    }

    public void setVideoHideFlagExcludeFullVideo(boolean hide) {
        for (VideoScreenView view : videoScreenViews) {
            if (!view.getVideoInfo().isFullScreen) {
                view.setHideFlag(hide);
            }
        }
    }

    /**
     * Pauses or resumes every video but the full-screen one, which always plays.
     */
    public void pauseOrPlayVideosExcludeFullVideo(boolean pause) {
        videosPaused = pause;
        for (VideoScreenView view : videoScreenViews) {
            if (pause && !view.getVideoInfo().isFullScreen) {
                view.pauseVideo();
            } else {
                view.resumeVideo();
            }
        }
    }

    /**
     * Stops receiving every video and drops the views.
     */
    public void removeAllVideos() {
        for (VideoScreenView view : videoScreenViews) {
            view.closeVideo();
            UiHelper.removeViewFromParent(view);
        }
        videoScreenViews.clear();
    }

    public void releaseObj() {
        if (released) {
            return;
        }
        released = true;
        VideoModel.getInstance().deleteObserver(this);
        UserModel.getInstance().deleteObserver(this);
        UserModel.getInstance().removeUserStateChangedListener(mainSpeakerListener);
        EventBus.getDefault().unregister(this);
        listener = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof VideoModel.VideoObserverMessage) {
            VideoModel.VideoObserverMessage message = (VideoModel.VideoObserverMessage) data;
            if (message.getMessageType() == VideoModel.VideoNotifyType.VIDEO_FULL_SCREEN) {
                onFullScreenChanged(message.getChangedVideoInfo());
                return;
            }
        }
        // A user list change or a video opened or closed.
        syncVideos();
    }

    /**
     * Event 108: the receive rule changed; int value 1 when video is now received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseDto event) {
        if (event.getType() != ReceiveDataRules.EVENT_RECEIVE_VIDEO_CHANGED) {
            return;
        }
        boolean isRecVideo = event.getIntValue() != 0;
        VideoModel.getInstance().setVideoEnable(isRecVideo);
        for (VideoScreenView view : videoScreenViews) {
            view.updateReceiveState(isRecVideo);
        }
        if (listener != null) {
            listener.onVideoRecStateChanged(isRecVideo, getAllVideoScreenViews());
        }
    }

    private void onFullScreenChanged(VideoInfo info) {
        VideoScreenView view = findView(info.userId, info.mediaId);
        if (view == null) {
            return;
        }
        view.getVideoInfo().isFullScreen = info.isFullScreen;
        if (listener != null) {
            listener.onVideoFullScreen(view);
            // The screen puts a shrunk view into the strip; a big one goes back to its place.
            if (!info.isFullScreen && view.isBigVideoView()) {
                listener.onVideoPositionChange(getAllVideoScreenViews());
            }
        }
    }

    /**
     * Makes the views match the remote video channels that are on: views of closed channels go,
     * views of new ones come.
     */
    private void syncVideos() {
        if (released) {
            return;
        }
        ArrayList<VideoInfo> wanted = collectOpenVideos();
        boolean bigRemoved = false;
        Iterator<VideoScreenView> iterator = videoScreenViews.iterator();
        while (iterator.hasNext()) {
            VideoScreenView view = iterator.next();
            if (indexOf(wanted, view.getVideoInfo()) < 0) {
                bigRemoved |= view.isBigVideoView();
                iterator.remove();
                view.closeVideo();
                if (listener != null) {
                    listener.onVideoScreenRemove(view);
                }
                UiHelper.removeViewFromParent(view);
            }
        }
        for (VideoInfo info : wanted) {
            if (findView(info.userId, info.mediaId) == null) {
                addVideo(info);
            }
        }
        if (bigRemoved) {
            chooseBigVideo();
            if (listener != null && !videoScreenViews.isEmpty()) {
                listener.onVideoPositionChange(getAllVideoScreenViews());
            }
        }
    }

    private void addVideo(VideoInfo info) {
        VideoScreenView view = new VideoScreenView(activity, info);
        boolean isFirst = videoScreenViews.isEmpty();
        view.setBigVideoView(isFirst);
        videoScreenViews.add(view);
        view.updateReceiveState(VideoModel.getInstance().isVideoEnable());
        if (videosPaused) {
            view.pauseVideo();
        }
        if (listener != null) {
            listener.onVideoScreenAdd(view);
        }
        // A new video of the main speaker becomes the big one.
        if (!isFirst && isMainSpeakerVideo(view) && !isMainSpeakerVideo(videoScreenViews.get(0))) {
            chooseBigVideo();
            if (listener != null) {
                listener.onVideoPositionChange(getAllVideoScreenViews());
            }
        }
    }

    /**
     * The big view is the main speaker's first video, else the current big one, else the first.
     * Returns whether it changed.
     */
    private boolean chooseBigVideo() {
        if (videoScreenViews.isEmpty()) {
            return false;
        }
        VideoScreenView oldBig = videoScreenViews.get(0);
        VideoScreenView big = oldBig;
        for (VideoScreenView view : videoScreenViews) {
            if (isMainSpeakerVideo(view)) {
                big = view;
                break;
            }
        }
        videoScreenViews.remove(big);
        videoScreenViews.add(0, big);
        for (VideoScreenView view : videoScreenViews) {
            view.setBigVideoView(view == big);
        }
        return big != oldBig || !oldBig.isBigVideoView();
    }

    private boolean isMainSpeakerVideo(VideoScreenView view) {
        BaseUser user = UserModel.getInstance().getUserById(view.getVideoInfo().userId);
        return user != null && user.isMainSpeakerDone();
    }

    /**
     * The remote video channels that are on, in user order.
     */
    private ArrayList<VideoInfo> collectOpenVideos() {
        ArrayList<VideoInfo> infos = new ArrayList<>();
        UserModel userModel = UserModel.getInstance();
        BaseUser localUser = userModel.getLocalUser();
        long localId = localUser == null ? -1 : localUser.getUserID();
        for (BaseUser user : userModel.getUserList()) {
            if (user.getUserID() == localId || user.getVideoChannelList() == null) {
                continue;
            }
            for (VideoChannel channel : user.getVideoChannelList()) {
                if (user.isVideoChannelDone(channel.id)) {
                    infos.add(new VideoInfo(user.getUserID(), channel.id));
                }
            }
        }
        return infos;
    }

    private static int indexOf(ArrayList<VideoInfo> infos, VideoInfo info) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == info.userId && infos.get(i).mediaId == info.mediaId) {
                return i;
            }
        }
        return -1;
    }

    private VideoScreenView findView(long userId, byte mediaId) {
        for (VideoScreenView view : videoScreenViews) {
            if (view.getVideoInfo().userId == userId && view.getVideoInfo().mediaId == mediaId) {
                return view;
            }
        }
        return null;
    }

    /**
     * The big video follows the main speaker.
     */
    private class MainSpeakerListener extends UserModel.SimpleUserStateChangedListener {
        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
            if (chooseBigVideo() && listener != null) {
                listener.onVideoPositionChange(getAllVideoScreenViews());
            }
        }
    }

    private static class LocalPreviewCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            CameraDeviceController.getInstance().setSurfaceViewHolder(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
