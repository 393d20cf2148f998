/*
 * Binds and releases the camera icon and title fields of a video channel row holder. The
 * constructor looks both up by id in the row view, and unbind nulls them and clears the target so
 * a second call throws.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class VideoChannelListAdapter$ViewHolder_ViewBinding<T extends VideoChannelListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public VideoChannelListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the row or the view is not the requested
        // class.
        target.cameraImageView = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'cameraImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so any further call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cameraImageView = null;
        target.titleTextView = null;

        this.target = null;
    }
}
