package com.drabefen.fastmeetingcloud.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up windows. The constructor calls no hook: subclasses call them after
 * their views are bound.
 */
public abstract class BasePopWindow extends PopupWindow {

    protected abstract void initViews(Object... objects);

    protected abstract void initValues(Object... objects);

    protected abstract void initListeners(Object... objects);

    /**
     * Sets the size, makes the window focusable with a transparent background (so a touch
     * outside or back closes it) and, if not 0, the animation style.
     */
    protected void initWindow(int width, int height, int animStyle) {
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animStyle != 0) {
            setAnimationStyle(animStyle);
        }
    }
}
