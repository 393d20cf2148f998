/*
 * Binds the guide popup's tip and hand fields from a source view. findRequiredViewAsType fails if
 * either id is missing or has the wrong view type. unbind nulls both fields and the stored target.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MarkFragmentGuidePopupWindow_ViewBinding<T extends MarkFragmentGuidePopupWindow>
        implements Unbinder {
    protected T target;

    @UiThread
    public MarkFragmentGuidePopupWindow_ViewBinding(T target, View source) {
        this.target = target;
        target.guideTip = Utils.findRequiredViewAsType(source, R.id.mark_guide_tip, "field " +
                "'guideTip'", TextView.class);
        target.guideHand = Utils.findRequiredViewAsType(source, R.id.mark_guide_hand, "field " +
                "'guideHand'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, a second unbind throws instead of running
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.guideTip = null;
        target.guideHand = null;

        this.target = null;
    }
}
