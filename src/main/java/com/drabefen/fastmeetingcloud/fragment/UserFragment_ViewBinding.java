/*
 * Binds five fields of a UserFragment to views found by id in a source view: a list, a toolbar and
 * three TextViews. ButterKnife's findRequiredViewAsType throws at bind time when a view is absent
 * or of another type. unbind nulls every field and the target.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
    protected T target;

    @UiThread
    public UserFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.userListView = Utils.findRequiredViewAsType(source, R.id.attender_listview, "field 'userListView'", ListView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", TextView.class);
        target.searchImageView = Utils.findRequiredViewAsType(source, R.id.right_one_imageview, "field 'searchImageView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.userToolbar = Utils.findRequiredViewAsType(source, R.id.user_toolbar, "field 'userToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the first unbind succeeds; later calls throw because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userListView = null;
        target.backImageView = null;
        target.searchImageView = null;
        target.titleTextView = null;
        target.userToolbar = null;

        // Clearing target lets the fragment be released even while this binder object is still
        // referenced.
        this.target = null;
    }
}
