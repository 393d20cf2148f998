/*
 * Full-screen confirmation overlay for leaving the meeting, shown over the activity's decor view.
 * Showing fades a black backdrop from transparent to alpha 0x99 over 350 ms. Dismissing fades it
 * back over 100 ms and only then closes the window, provided the activity is still active. The
 * exit button starts the dismiss and then posts a BaseDto with code 213 on EventBus; cancel or a
 * tap on the backdrop only dismisses.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import org.greenrobot.eventbus.EventBus;

public class ExitPopWindow extends BasePopWindow implements View.OnTouchListener {

    @BindView(R.id.parent_container)
    LinearLayout containerLinearLayout;
    @BindView(R.id.exit_view_container)
    LinearLayout exitViewContainer;
    @BindView(R.id.msg_textview)
    TextView msgTextView;
    @BindView(R.id.right_button)
    Button exitButton;
    @BindView(R.id.left_button)
    Button cancelButton;

    private Activity activity;

    public ExitPopWindow(Activity activity) {
        this.activity = activity;

        // Inflated without a parent because the popup supplies none; ButterKnife binds against
        // this view.
        View popView = LayoutInflater.from(activity).inflate(R.layout.exit_popwindow, null);
        setContentView(popView);
        ButterKnife.bind(this, popView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... objects) {
        Resources res = activity.getResources();
        msgTextView.setText(res.getString(R.string.exitMeetingTip));
        exitButton.setText(res.getString(R.string.exit));
        cancelButton.setText(res.getString(R.string.cancel));
        exitButton.setTextColor(res.getColor(R.color.textColorRedLight));
        cancelButton.setTextColor(res.getColor(R.color.textColorBlackLight));

        // The window fills the parent both ways, so the backdrop covers the screen and can catch
        // outside taps.
        initWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void initValues(Object... objects) {
        // do nothing
    }

    @Override
    protected void initListeners(Object... objects) {
        containerLinearLayout.setOnTouchListener(this);
        exitViewContainer.setOnTouchListener(this);
    }

    @Override
    public void dismiss() {
        // The fade and the delayed close share 100 ms, so the window is removed once the backdrop
        // has become transparent.
        startBackgroundTweenAnimation(false, 100);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity check skips closing a popup whose activity has become inactive in
                // the meantime.
                if(UiHelper.isActivityActive(activity)) {
                    ExitPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        // Ignored when the activity is inactive or the window is already visible, so repeated
        // calls do not restart the fade.
        if(UiHelper.isActivityActive(activity) && !isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            startBackgroundTweenAnimation(true, 350);
        }
    }

    private void startBackgroundTweenAnimation(boolean isShow, int duration) {
        ValueAnimator animator;
        if(isShow) {
            // Alpha runs from 0 to 0x99 (153 of 255) on show and back to 0 on dismiss; each frame
            // repaints the container as translucent black.
            animator = ValueAnimator.ofInt(0, 0x99);
        }else {
            animator = ValueAnimator.ofInt(0x99, 0);
        }
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int)(animation.getAnimatedValue());
                containerLinearLayout.setBackgroundColor(Color.argb(curValue, 0, 0, 0));
            }
        });
        animator.start();
    }

    @OnClick(R.id.left_button)
    void onCancelClick(View v) {
        dismiss();
    }

    @OnClick(R.id.right_button)
    void onExitClick(View v) {
        dismiss();
        EventBus.getDefault().post(new BaseDto(213));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the inner exit box are consumed without action so they do not reach the
        // backdrop; a touch released on the backdrop dismisses. Returning true for every event is
        // what lets ACTION_UP arrive after ACTION_DOWN.
        if(v != exitViewContainer) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        return true;
    }
}
