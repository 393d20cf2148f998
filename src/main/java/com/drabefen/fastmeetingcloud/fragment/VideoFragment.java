package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.presenter.VideoController;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;

import org.greenrobot.eventbus.EventBus;

/**
 * The video layout: the big video fills the fragment, the others are in the scroll strip. A big
 * view given before the fragment's view exists is kept and placed when the view is created. A
 * tap brings the bars back (event 217).
 */
public class VideoFragment extends BaseFragment {

    /** Kept for the fragment's owner; the views come through setBigVideoScreenView. */
    private VideoController videoController;
    private VideoScreenView bigVideoScreenView;
    private boolean videoViewHidden = false;
    private View rootView;
    private FrameLayout bigVideoLayout;
    private TextView noVideoTextView;

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    protected void initViews(View view) {
        rootView = view;
        bigVideoLayout = view.findViewById(R.id.big_video_layout);
        noVideoTextView = view.findViewById(R.id.no_video_textview);
    }

    @Override
    protected void initValues() {
        attachBigVideo();
        bigVideoLayout.setVisibility(videoViewHidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        bigVideoLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                updateNoVideoText();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateNoVideoText();
            }
        });
        // getView() is still null while onCreateView runs.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseDto(217));
            }
        });
    }

    /**
     * Shows the view as the big video, taking it from wherever it was.
     */
    public void setBigVideoScreenView(VideoScreenView videoScreenView) {
        bigVideoScreenView = videoScreenView;
        attachBigVideo();
    }

    /**
     * After a receive-rule change: the big view shows video or its hint.
     */
    public void updateBigVideo(boolean isRecVideo, VideoScreenView videoScreenView) {
        videoScreenView.updateReceiveState(isRecVideo);
        setBigVideoScreenView(videoScreenView);
    }

    /**
     * True hides the big video area (a share or a full-screen video is on), false shows it.
     */
    public void hideOrShowVideoView(boolean hide) {
        videoViewHidden = hide;
        if (bigVideoLayout != null) {
            bigVideoLayout.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void attachBigVideo() {
        if (bigVideoLayout == null || bigVideoScreenView == null
                || bigVideoScreenView.getParent() == bigVideoLayout
                || bigVideoScreenView.getVideoInfo().isFullScreen) {
            updateNoVideoText();
            return;
        }
        for (int i = bigVideoLayout.getChildCount() - 1; i >= 0; i--) {
            bigVideoLayout.removeViewAt(i);
        }
        UiHelper.removeViewFromParent(bigVideoScreenView);
        bigVideoScreenView.setHideFlag(false);
        bigVideoScreenView.updateVideoZOrder();
        bigVideoLayout.addView(bigVideoScreenView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateNoVideoText();
    }

    private void updateNoVideoText() {
        if (noVideoTextView != null) {
            noVideoTextView.setVisibility(bigVideoLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
