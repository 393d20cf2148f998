/*
 * Binds three fields of a SwitchWhiteBoardFragment to views found by id in a source view, and
 * unbind clears them. ButterKnife's findRequiredViewAsType throws when a view is missing or has
 * the wrong type.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class SwitchWhiteBoardFragment_ViewBinding<T extends SwitchWhiteBoardFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SwitchWhiteBoardFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.whiteBoardGridView = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'whiteBoardGridView'", GridView.class);
        target.completeButton = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'completeButton'", Button.class);
        target.switchToolBar = Utils.findRequiredViewAsType(source, R.id.switch_tool_bar, "field 'switchToolBar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.whiteBoardGridView = null;
        target.completeButton = null;
        target.switchToolBar = null;

        // Dropping the target releases the fragment from this binding.
        this.target = null;
    }
}
