/*
 * Fills the three layout fields of a MediaShareFragment from a root view and clears them again in
 * unbind. unbind may run only once, because a second call finds the target already null and
 * throws.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MediaShareFragment_ViewBinding<T extends MediaShareFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MediaShareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when an id is missing under source or its view has another class, and the message
    // names the field.
    target.mediaShareLayout = Utils.findRequiredViewAsType(source, R.id.media_share_layout, "field 'mediaShareLayout'", RelativeLayout.class);
    target.pauseImageView = Utils.findRequiredViewAsType(source, R.id.pause_image_view, "field 'pauseImageView'", ImageView.class);
    target.defaultBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.default_background_image_view, "field 'defaultBackgroundImageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, pauseImageView is null, which the null check in the fragment's setPauseState
    // allows for.
    target.mediaShareLayout = null;
    target.pauseImageView = null;
    target.defaultBackgroundImageView = null;

    this.target = null;
  }
}
