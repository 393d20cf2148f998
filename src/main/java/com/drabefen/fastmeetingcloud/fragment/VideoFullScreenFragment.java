/*
 * Places one VideoScreenView over the whole fragment, taking it out of whatever parent held it. A
 * view handed over before the fragment's layout exists is kept as pending and placed when the view
 * is created. isFullVideoLayoutEmpty reports the same state in both cases, counting a pending view
 * as present.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;

/**
 * Shows one video over the whole screen. The video view itself leaves full screen on a double
 * tap; the back key does it through the meeting screen.
 */
public class VideoFullScreenFragment extends BaseFragment {

    private FrameLayout fullVideoLayout;
    /**
     * Set only while the layout is not yet built. It is cleared as soon as the view is placed.
     */
    private VideoScreenView pendingVideoView;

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
        return inflater.inflate(R.layout.fragment_video_full_screen, container, false);
    }

    @Override
    protected void initViews(View view) {
        fullVideoLayout = view.findViewById(R.id.full_video_layout);
    }

    @Override
    protected void initValues() {
        // Places a view that was handed over before onCreateView.
        if (pendingVideoView != null) {
            setFullVideoLayout(pendingVideoView);
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Moves the view into the full-screen area.
     */
    public void setFullVideoLayout(VideoScreenView videoScreenView) {
        if (fullVideoLayout == null) {
            // Only the latest view given before the layout exists is kept; an earlier pending one
            // is replaced.
            pendingVideoView = videoScreenView;
            return;
        }
        pendingVideoView = null;
        // A view can have only one parent, so it is detached before being added here.
        UiHelper.removeViewFromParent(videoScreenView);
        // Any earlier video is removed; the area holds at most one child.
        fullVideoLayout.removeAllViews();
        videoScreenView.updateVideoZOrder();
        fullVideoLayout.addView(videoScreenView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * True when no video is in the full-screen area.
     */
    public boolean isFullVideoLayoutEmpty() {
        if (fullVideoLayout == null) {
            // Before the layout exists, a pending view counts as shown.
            return pendingVideoView == null;
        }
        return fullVideoLayout.getChildCount() == 0;
    }
}
