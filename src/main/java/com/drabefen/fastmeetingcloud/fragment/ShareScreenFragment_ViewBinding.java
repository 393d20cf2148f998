/*
 * Binds the share screen container of a ShareScreenFragment from the given source view into the
 * target's shareScreenLayout field when constructed, and clears that field again on unbind. The
 * binding holds its target until unbind, and unbind works only once.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds the container of ShareScreenFragment; the shared screen's view is added to it in code.
 */
public class ShareScreenFragment_ViewBinding<T extends ShareScreenFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShareScreenFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception when the layout has no share_screen_layout or that view is not a
    // RelativeLayout.
    target.shareScreenLayout = Utils.findRequiredViewAsType(source, R.id.share_screen_layout, "field 'shareScreenLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareScreenLayout = null;

    // Dropping the target makes any later unbind hit the check above.
    this.target = null;
  }
}
