/*
 * Controls the meeting's top bar and bottom toolbar, sliding both in or out on EventBus events 217
 * and 218 and auto-hiding them after TOOLBAR_HIDE_TIME through a Timer. The timer runs only while
 * the bars are shown, and it is paused while a camera or share dialog from the bottom bar is open.
 * A UserModel listener keeps the title as the meeting name followed by the online count. The
 * constructor binds views, registers listeners and starts the timer; onDestroy must be called to
 * stop the timer and unregister.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.model.Timer;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 顶部和底部工具条控制器
 */

public class ToolbarController implements BottomToolBar.DialogStateListener {
    private static final String TAG = "ToolbarController";
    /**
     * Milliseconds of visibility before the bars hide themselves.
     */
    private static final int TOOLBAR_HIDE_TIME = 5000;
    /**
     * Milliseconds each slide animation lasts.
     */
    private static final int ANIMATION_DURATION = 300;
    @BindView(R.id.meeting_title_textview)
    TextView meetingTitleTextView;
    @BindView(R.id.meeting_exit_textview)
    TextView meetingExitTextView;
    private InterruptibleRelativeLayout topBarRelativeLayout;
    private BottomToolBar bottomToolBar;
    private Timer toolbarTimer;

    private BottomToolModel bottomToolModel;// 底部工具条对话框显示隐藏的逻辑操作类
    private UserNumberListener userNumberListener;

    public ToolbarController(InterruptibleRelativeLayout topBarRelativeLayout, BottomToolBar bottomToolBar) {
        this.topBarRelativeLayout = topBarRelativeLayout;
        this.bottomToolBar = bottomToolBar;
        // Binding must come before initListeners, because setExitButtonListener uses
        // meetingExitTextView.
        ButterKnife.bind(this, topBarRelativeLayout);
        initListeners();
        initAndStartTimer();
        bottomToolModel = new BottomToolModel(bottomToolBar);
    }

    private void initListeners() {
        setExitButtonListener();
        EventBus.getDefault().register(this);
        bottomToolBar.setDialogStateListener(this);
        userNumberListener = new UserNumberListener();
        UserModel.getInstance().addUserStateChangedListener(userNumberListener);
    }

    private void initAndStartTimer() {
        toolbarTimer = new Timer(TOOLBAR_HIDE_TIME, new Timer.TimerCallback() {
            @Override
            protected void onTime() {
                // Timer expiry goes through the same visibility check as event 218.
                onHideTopAndBottomToolbar();
            }
        });
        toolbarTimer.start();
    }

    //退出会议按钮
    private void setExitButtonListener() {
        meetingExitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i(TAG, "exit room button called!");
                // Records the "quit_meeting" analytics event before posting the exit request.
                UmsAgent.onEvent(view.getContext(), "quit_meeting");
                EventBus.getDefault().post(new BaseDto(219));//退出会议
            }
        });
    }

    private void setMeetingTitle(final int userNum) {

        final String meetingName = MeetingModel.getInstance().getMeetingName();
        // Example: name "A" with 5 users shows "A(5)"; a null name shows "null(5)", and the title
        // is set again once after one second with the same count.
        meetingTitleTextView.setText(meetingName + "(" + userNum + ")");

        if (meetingName == null) {//会议名称为空时,稍后重新设置标题
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    meetingTitleTextView.setText(MeetingModel.getInstance().getMeetingName() + "(" + userNum + ")");
                }
            }, 1000);
        }
    }

    /**
     * 初始化一些需要设置初始值的布局
     */
    public void initViews() {
        int userNum = UserModel.getInstance().getOnlineUserNumber();
        setMeetingTitle(userNum);
        // Must run after construction, since the title needs the views bound by the constructor.
        bottomToolModel.initBottomToolView();
    }

    /**
     * 当设备方向改变时,重新设置View的高度和显示情况
     */
    public void updateViewsWithOrientation(int orientation) {
        // Any orientation other than portrait, landscape included, gets the landscape height and
        // 16 sp text.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setTopBarLinearLayoutHeightAndTextSize(R.dimen.toolbarHeight, 20);
        } else {
            setTopBarLinearLayoutHeightAndTextSize(R.dimen.toolbarHeightLand, 16);
        }
    }

    private void setTopBarLinearLayoutHeightAndTextSize(@DimenRes int dimensionId, float textSize) {

        ViewGroup.LayoutParams params = topBarRelativeLayout.getLayoutParams();
        // Converts the dimension resource to pixels for the layout height.
        params.height = topBarRelativeLayout.getContext().getResources().getDimensionPixelSize(dimensionId);
        topBarRelativeLayout.setLayoutParams(params);

        meetingExitTextView.setTextSize(textSize);
        meetingTitleTextView.setTextSize(textSize);
    }

    @Subscribe
    public void onToolbarEvent(BaseDto event) {
        switch (event.getType()) {
            case 217:
                onShowTopAndBottomToolbar();
                break;
            case 218:
                onHideTopAndBottomToolbar();
                break;
            default:
        }
    }

    private void onHideTopAndBottomToolbar() {
        // Hides only when some bar is visible, and stops the timer so it does not fire while
        // hidden.
        if (isTopOrBottomToolbarVisible()) {
            hideTopAndBottomToolbarWithAnimation();
            toolbarTimer.stop();
        }
    }

    private void onShowTopAndBottomToolbar() {
        // Shows only when both bars are hidden, then restarts the auto-hide countdown.
        if (!isTopOrBottomToolbarVisible()) {
            showTopAndBottomToolbarWithAnimation();
            toolbarTimer.start();
        }
    }

    private void hideTopAndBottomToolbarWithAnimation() {
        // Visibility becomes GONE first; the slide then animates each bar away by its own height,
        // e.g. a 120 px top bar moves from 0 to -120.
        bottomToolBar.setVisibility(View.GONE);
        topBarRelativeLayout.setVisibility(View.GONE);
        bottomToolBar.setInterruptEvent(true);
        topBarRelativeLayout.setInterruptEvent(true);

        Animation animationTopVisiblity = new TranslateAnimation(0, 0, 0, -topBarRelativeLayout.getHeight());
        animationTopVisiblity.setDuration(ANIMATION_DURATION);
        topBarRelativeLayout.startAnimation(animationTopVisiblity);

        Animation animationBottomVisiblity = new TranslateAnimation(0, 0, 0, bottomToolBar.getHeight());
        animationBottomVisiblity.setDuration(ANIMATION_DURATION);
        bottomToolBar.startAnimation(animationBottomVisiblity);
    }

    private void showTopAndBottomToolbarWithAnimation() {
        Animation animationTopVisiblity = new TranslateAnimation(0, 0, -topBarRelativeLayout.getHeight(), 0);
        animationTopVisiblity.setDuration(ANIMATION_DURATION);
        // setAnimation runs when the bar is next drawn, which happens once visibility turns
        // VISIBLE below.
        topBarRelativeLayout.setAnimation(animationTopVisiblity);

        Animation animationBottomVisibility = new TranslateAnimation(0, 0, bottomToolBar.getHeight(), 0);
        animationBottomVisibility.setDuration(ANIMATION_DURATION);
        bottomToolBar.setAnimation(animationBottomVisibility);

        bottomToolBar.setInterruptEvent(false);
        topBarRelativeLayout.setInterruptEvent(false);
        bottomToolBar.setVisibility(View.VISIBLE);
        topBarRelativeLayout.setVisibility(View.VISIBLE);
    }

    public boolean shouldHideTopAndBottomToolbar(MotionEvent ev) {
        // True when a bar is visible and the touch Y lies strictly between the top bar's bottom
        // edge and the bottom bar's top edge; e.g. top bar 0–100 and bottom bar at 1800 make y=900
        // true and y=50 false.
        boolean isEventInTopAndBottomToolbarPos = ev.getY() > getTopToolbarYPosOnScreen()
                && ev.getY() < getBottomToolbarYPosOnScreen();
        return isTopOrBottomToolbarVisible() && isEventInTopAndBottomToolbarPos;
    }

    private int getTopToolbarYPosOnScreen() {
        // Index 1 of the screen position is the y coordinate.
        return topBarRelativeLayout.getHeight() + UiHelper.getViewPosOnScreen(topBarRelativeLayout)[1];
    }

    private int getBottomToolbarYPosOnScreen() {
        return UiHelper.getViewPosOnScreen(bottomToolBar)[1];
    }

    public boolean isTopOrBottomToolbarVisible() {
        // Either bar alone being visible counts as visible.
        return UiHelper.viewVisible(topBarRelativeLayout) || UiHelper.viewVisible(bottomToolBar);
    }

    public void onDestroy() {
        toolbarTimer.stop();
        bottomToolModel.onDestroy();
        EventBus.getDefault().unregister(this);
        UserModel.getInstance().removeUserStateChangedListener(userNumberListener);
    }

    @Override
    public void onCameraOrShareDialogStateChanged(boolean isDialogShowing) {
        // Dialog changes affect the timer only while the bars are shown: opening a dialog pauses
        // auto-hide and closing it restarts the full countdown.
        if (isTopOrBottomToolbarVisible()) {
            if (isDialogShowing) {
                toolbarTimer.stop();
            } else {
                toolbarTimer.start();
            }
        }
    }

    private class UserNumberListener extends UserModel.SimpleUserStateChangedListener {
        @Override
        public void onMeetingUserNumberChanged(int userNumOnline) {
            setMeetingTitle(userNumOnline);
        }
    }
}
