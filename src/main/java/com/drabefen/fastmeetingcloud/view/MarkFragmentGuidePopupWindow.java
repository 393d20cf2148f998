/*
 * Shows a full-screen guide overlay for marking and closes it when a touch is released anywhere.
 * The constructor inflates the layout, binds the tip and hand views, then runs the init steps, so
 * the bound fields exist before any of them. changeGuideImage is separate and picks the portrait
 * or landscape hand drawable for the current orientation when the caller invokes it.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;

public class MarkFragmentGuidePopupWindow extends BasePopWindow implements View.OnTouchListener {

    private Context context;
    private View rootView;

    @BindView(R.id.mark_guide_tip)
    TextView guideTip;
    @BindView(R.id.mark_guide_hand)
    ImageView guideHand;

    public MarkFragmentGuidePopupWindow(Context context) {
        this.context = context;
        // Inflated without a parent; the window's size comes from initWindow instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.guide_mark_fragment, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void initValues(Object... params) {

    }

    @Override
    protected void initListeners(Object... params) {
        rootView.setOnTouchListener(this);
    }

    /**
     * Not called from the constructor, so until it runs the hand shows whatever the layout sets.
     */
    public void changeGuideImage() {
        if (ScreenUtils.isPortrait(context)) {
            guideHand.setImageResource(R.drawable.mark_guide_port);
        } else {
            guideHand.setImageResource(R.drawable.mark_guide_land);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //点击任意位置关闭指引层
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dismiss();
                break;
            default:
                break;
        }
        // Returning true consumes every touch, so nothing beneath the overlay receives it while
        // the overlay is shown.
        return true;
    }
}
