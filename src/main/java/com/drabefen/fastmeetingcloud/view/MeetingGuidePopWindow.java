/*
 * Shows the meeting page's guide as a full-screen popup that closes when a touch is released
 * anywhere. At construction the guide block is lifted above the center by a bottom margin derived
 * from the screen width and orientation at that moment. The margin is not recomputed after a
 * rotation. showAtViewCenter defers the show until the anchor view runs its posted task and skips
 * it if the activity is no longer active.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

/**
 * 会议页的指引PopWindow
 */
public class MeetingGuidePopWindow extends BasePopWindow implements View.OnTouchListener {

    private Context context;
    private View rootView;

    @BindView(R.id.rLayout_guide_info)
    RelativeLayout guideRelativeLayout;

    public MeetingGuidePopWindow(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.video_guide, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The margin is computed only here, during construction.
        setGuideViewPosition();
    }

    @Override
    protected void initValues(Object... params) {

    }

    @Override
    protected void initListeners(Object... params) {
        rootView.setOnTouchListener(this);
    }

    /**
     * The context must be an Activity because of the cast. Posting to the view delays the show
     * until the anchor can take a window, and the activity check avoids showing on one that has
     * gone away.
     */
    public void showAtViewCenter(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isActivityActive((Activity) context)) {
                    showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * 设置指引View显示的位置为屏幕中间偏上的位置
     */
    private void setGuideViewPosition() {
        int smallVideoHeight;
        if (ScreenUtils.isPortrait(context)) {
            // width/3 is integer division before scaling. A 1080 px portrait width gives 360 *
            // 0.75 = 270, and a 1920 px landscape width gives 640 * 0.5625 = 360.
            smallVideoHeight = (int) ((ScreenUtils.getScreenWidth(context) / 3) * 0.75);
        } else {
            smallVideoHeight = (int) ((ScreenUtils.getScreenWidth(context) / 3) * 0.5625f);
        }
        // About two thirds of that height, so 270 becomes roughly 180 px of bottom margin, which
        // lifts the guide above the center.
        int marginBottom = (int) (smallVideoHeight * 0.6666666666666666);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) guideRelativeLayout.getLayoutParams();
        relativeLayoutParams.setMargins(0, 0, 0, marginBottom);
        guideRelativeLayout.setLayoutParams(relativeLayoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //点击任意位置关闭指引
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dismiss();
                break;
            default:
                break;
        }
        // Consumes all touches so none reach the meeting page under the guide.
        return true;
    }
}
