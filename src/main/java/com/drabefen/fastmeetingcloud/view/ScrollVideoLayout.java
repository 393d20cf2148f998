package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.VideoScrollViewEvent;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.presenter.VideoController;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The strip of small videos over the meeting content, a third of the screen width each. In a
 * data layout (whiteboard, shares) it can be folded away with its button; each fold or unfold is
 * posted as VideoScrollViewEvent(107), int value 0 when folded. Videos that cannot be seen are
 * paused.
 */
public class ScrollVideoLayout extends LinearLayout {

    private final TextView foldButton;
    private final HorizontalScrollView scrollView;
    private final LinearLayout videosContainer;
    private VideoController videoController;
    private boolean folded = false;
    /** Set while a share or full-screen video covers the place of the strip. */
    private boolean hiddenState = false;
    /** Set by setAllStuffInvisible, cleared when the strip is wanted again. */
    private boolean allInvisible = false;
    private int scrollVisibility = View.VISIBLE;
    private boolean inVideoLayout = true;

    public ScrollVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        foldButton = new TextView(context);
        foldButton.setId(R.id.scroll_video_fold_button);
        foldButton.setTextColor(getResources().getColor(R.color.stateTextNormal));
        foldButton.setBackgroundResource(R.drawable.scroll_video_fold_background);
        foldButton.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.scrollVideoButtonPadding);
        foldButton.setPadding(padding, padding, padding, padding);
        foldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFolded(!folded);
            }
        });
        addView(foldButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        videosContainer = new LinearLayout(context);
        videosContainer.setOrientation(HORIZONTAL);
        // A video taken away elsewhere (removed, gone full screen) may leave the strip empty.
        videosContainer.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                refresh();
            }
        });
        scrollView.addView(videosContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    /**
     * Hides the strip and its button (audio meeting, a share on screen).
     */
    public void setAllStuffInvisible() {
        allInvisible = true;
        refresh();
    }

    public void setScrollViewVisibility(int visibility) {
        scrollVisibility = visibility;
        if (visibility == View.VISIBLE) {
            allInvisible = false;
        }
        refresh();
    }

    /**
     * Marks whether something covers the strip's place; the strip is hidden while it does.
     */
    public void setVideoParamsWithHiddenState(boolean hidden) {
        hiddenState = hidden;
        if (!hidden) {
            allInvisible = false;
        }
        refresh();
    }

    public void addVideoAtFirstPosition(VideoScreenView view) {
        addVideo(view, 0);
    }

    public void addVideoAtLastPosition(VideoScreenView view) {
        addVideo(view, -1);
    }

    /**
     * Shows exactly the given views, in order; a full-screen view stays where it is.
     */
    public void updateVideoScreens(ArrayList<VideoScreenView> views) {
        for (int i = videosContainer.getChildCount() - 1; i >= 0; i--) {
            View child = videosContainer.getChildAt(i);
            if (!views.contains(child)) {
                videosContainer.removeViewAt(i);
            }
        }
        for (VideoScreenView view : views) {
            if (!view.getVideoInfo().isFullScreen) {
                addVideo(view, -1);
            }
        }
    }

    /**
     * The layout changed to a data layout: the strip comes back unfolded.
     */
    public void resetLayoutStateOnLayoutChange() {
        inVideoLayout = false;
        allInvisible = false;
        folded = false;
        refresh();
        notifyFoldState();
    }

    /**
     * The layout changed to the video layout: the strip is unfolded and cannot be folded.
     */
    public void expendScrollVideoOnVideoLayoutAndNotify() {
        inVideoLayout = true;
        allInvisible = false;
        folded = false;
        refresh();
        notifyFoldState();
    }

    public void setToolAndButtonStatusInVideoLayout() {
        inVideoLayout = true;
        folded = false;
        refresh();
    }

    public void setToolAndButtonStatusInDataLayout() {
        inVideoLayout = false;
        refresh();
    }

    /**
     * Pauses the videos of a strip that cannot be seen, resumes them when it can.
     */
    public void updateScrollVideosPauseState() {
        boolean seen = isStripShown();
        for (int i = 0; i < videosContainer.getChildCount(); i++) {
            VideoScreenView view = (VideoScreenView) videosContainer.getChildAt(i);
            if (seen) {
                view.resumeVideo();
            } else {
                view.pauseVideo();
            }
        }
    }

    /**
     * Sizes every small video again (orientation change, video back from full screen).
     */
    public void adjustScreenViews() {
        for (int i = 0; i < videosContainer.getChildCount(); i++) {
            videosContainer.getChildAt(i).setLayoutParams(createVideoParams());
        }
    }

    public void updateScrollVideosLayoutParamsOnRestart() {
        adjustScreenViews();
        refresh();
    }

    public void updateVideoViewWithReceiveState(boolean isRecVideo, ArrayList<VideoScreenView> views) {
        for (VideoScreenView view : views) {
            view.updateReceiveState(isRecVideo);
        }
    }

    /**
     * Whether the small videos can be seen.
     */
    public boolean isStripShown() {
        return getVisibility() == View.VISIBLE && !folded;
    }

    private void setFolded(boolean fold) {
        if (folded == fold) {
            return;
        }
        folded = fold;
        refresh();
        updateScrollVideosPauseState();
        notifyFoldState();
    }

    private void notifyFoldState() {
        EventBus.getDefault().post(new VideoScrollViewEvent(107, isStripShown() ? 1 : 0));
    }

    private void addVideo(VideoScreenView view, int index) {
        if (view.getParent() == videosContainer) {
            videosContainer.removeView(view);
        } else {
            UiHelper.removeViewFromParent(view);
        }
        view.updateVideoZOrder();
        videosContainer.addView(view, index, createVideoParams());
        refresh();
    }

    private LayoutParams createVideoParams() {
        int width = ScreenUtils.getScreenWidth(getContext()) / 3;
        float ratio = ScreenUtils.isPortrait(getContext()) ? 0.75f : 0.5625f;
        return new LayoutParams(width, (int) (width * ratio));
    }

    private void refresh() {
        boolean visible = !allInvisible && !hiddenState && scrollVisibility == View.VISIBLE
                && videosContainer.getChildCount() > 0;
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        foldButton.setVisibility(inVideoLayout ? View.GONE : View.VISIBLE);
        foldButton.setText(folded ? R.string.scroll_video_unfold : R.string.scroll_video_fold);
        scrollView.setVisibility(folded ? View.GONE : View.VISIBLE);
    }
}
