package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.meeting.video.RemoteScreen;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;

import org.greenrobot.eventbus.EventBus;

/**
 * One remote video (a user's video channel) in a RemoteScreen. While video is not received it
 * shows the user's name and a hint instead. A tap brings the bars back (event 217); a double tap
 * shows the video full screen, or small again.
 */
public class VideoScreenView extends FrameLayout {

    private final VideoInfo videoInfo;
    private final RemoteScreen remoteScreen;
    private final TextView hintTextView;
    private final GestureDetector gestureDetector;
    private boolean bigVideoView = false;
    private boolean paused = false;

    public VideoScreenView(Context context, VideoInfo videoInfo) {
        super(context);
        this.videoInfo = videoInfo;
        setBackgroundColor(getResources().getColor(R.color.videoBackground));
        remoteScreen = new RemoteScreen(context);
        addView(remoteScreen, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        hintTextView = new TextView(context);
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setTextColor(getResources().getColor(R.color.videoHintText));
        hintTextView.setVisibility(View.GONE);
        addView(hintTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                EventBus.getDefault().post(new BaseDto(217));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                VideoModel.getInstance().broadcastVideoFullScreen(
                        VideoScreenView.this.videoInfo, !VideoScreenView.this.videoInfo.isFullScreen);
                return true;
            }
        });
        updateVideoZOrder();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isBigVideoView() {
        return bigVideoView;
    }

    public void setBigVideoView(boolean bigVideoView) {
        this.bigVideoView = bigVideoView;
        updateVideoZOrder();
    }

    /**
     * A view marked hidden stays in its place but is not seen (its surface would cover a pop).
     */
    public void setHideFlag(boolean hide) {
        setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Small videos lie over the big or full-screen one, so only their surfaces are media overlays.
     */
    public void updateVideoZOrder() {
        remoteScreen.getSurfaceView().setZOrderMediaOverlay(!videoInfo.isFullScreen && !bigVideoView);
    }

    /**
     * Receives the video (it keeps its pause) or stops receiving and shows the hint.
     */
    public void updateReceiveState(boolean isRecVideo) {
        if (isRecVideo) {
            hintTextView.setVisibility(View.GONE);
            remoteScreen.openVideo(videoInfo.userId, videoInfo.mediaId);
            if (paused) {
                remoteScreen.pauseVideo();
            }
        } else {
            remoteScreen.closeVideo();
            BaseUser user = UserModel.getInstance().getUserById(videoInfo.userId);
            String name = user != null ? user.getNickName() : String.valueOf(videoInfo.userId);
            hintTextView.setText(name + "\n" + getResources().getString(R.string.video_not_received));
            hintTextView.setVisibility(View.VISIBLE);
        }
    }

    public void pauseVideo() {
        paused = true;
        remoteScreen.pauseVideo();
    }

    public void resumeVideo() {
        paused = false;
        remoteScreen.restartVideo();
    }


    /**
     * Stops receiving for good, when the video is gone.
     */
    public void closeVideo() {
        remoteScreen.closeVideo();
    }
}
