/*
 * Finds the five row views of UserItemViewHolder in the source view and stores them in its fields.
 * Construction fails if any id is missing or has the wrong view type. unbind clears those fields
 * and the stored holder.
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

public class UserItemViewHolder_ViewBinding<T extends UserItemViewHolder> implements Unbinder {
    /**
     * Kept until unbind; its null value marks the binding as already cleared.
     */
    protected T target;

    @UiThread
    public UserItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.roleImageView = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'roleImageView'", ImageView.class);
        target.videoImageView = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoImageView'", ImageView.class);
        target.audioImageView = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'audioImageView'", ImageView.class);
        target.mainImageView = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'mainImageView'", ImageView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.roleImageView = null;
        target.videoImageView = null;
        target.audioImageView = null;
        target.mainImageView = null;
        target.userNameTextView = null;

        // Nulling target last is what lets the check above detect a repeated unbind.
        this.target = null;
    }
}
