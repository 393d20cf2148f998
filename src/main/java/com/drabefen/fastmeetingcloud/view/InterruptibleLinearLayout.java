package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be told to swallow every touch, so a bar that is hidden or sliding away does not
 * react.
 */
public class InterruptibleLinearLayout extends LinearLayout {

    private boolean interruptEvent = false;

    public InterruptibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterruptEvent(boolean interruptEvent) {
        this.interruptEvent = interruptEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interruptEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interruptEvent || super.onTouchEvent(event);
    }
}
