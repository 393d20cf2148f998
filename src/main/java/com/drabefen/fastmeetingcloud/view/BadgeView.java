/*
 * A badge is built in three steps: the text is styled, the target is moved into a new FrameLayout,
 * and then the badge is placed in that frame. The order matters: setBadgePosition casts the
 * badge's layout params to FrameLayout.LayoutParams, and those exist only after wrapTarget has
 * added the badge to the frame. The badge is visible from the start, and show and hide switch
 * between VISIBLE and GONE.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DensityUtil;

/**
 * A small count badge over a target view. The target is wrapped in a FrameLayout that takes its
 * place (and layout params) in the parent, and the badge sits in that frame.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    /**
     * At the top, just right of the centre: the corner of an icon drawn above a centred label.
     */
    public static final int POSITION_TOP_CENTER_RIGHT = 6;

    /**
     * The width grows with the text from a 16dp minimum, while wrapTarget fixes the height at
     * 16dp.
     */
    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(getResources().getColor(R.color.badgeTextColor));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.badge_background);
        int padding = DensityUtil.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(DensityUtil.dip2px(context, 16));
        wrapTarget(context, target);
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    private void wrapTarget(Context context, View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(context);
        // A target with no parent still moves into the frame, but the frame itself is attached
        // nowhere.
        if (parent != null) {
            // The index and params are read before removeView, so the frame takes the target's
            // exact slot. For example, a target at index 2 with weighted params gives a frame at
            // index 2 with the same params.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        // The target fills the frame, so the frame has the size of the target's old slot.
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it is drawn above it.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(context, 16)));
    }

    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int margin = DensityUtil.dip2px(getContext(), 2);
        // All margins start at 2dp; only top-center-right changes one of them afterwards.
        params.setMargins(margin, margin, margin, margin);
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.TOP | Gravity.START;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_CENTER_RIGHT:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // With horizontal centring, FrameLayout adds the left margin and subtracts the
                // right one, so the badge sits about 22dp (24 minus 2) right of the centre.
                params.leftMargin = DensityUtil.dip2px(getContext(), 24);
                break;
            // POSITION_TOP_RIGHT and any unknown value end up here.
            default:
                params.gravity = Gravity.TOP | Gravity.END;
                break;
        }
        // The params were changed in place, and setting them again makes the frame lay the badge
        // out anew.
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
