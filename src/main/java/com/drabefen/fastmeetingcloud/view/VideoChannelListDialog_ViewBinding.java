/*
 * Binds two views of a VideoChannelListDialog: the constructor finds them in source and stores
 * them in the dialog's fields, and findRequiredViewAsType fails if either view is missing or of
 * another type. unbind clears both fields and the target.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds the channel list and the title of a VideoChannelListDialog.
 */
public class VideoChannelListDialog_ViewBinding<T extends VideoChannelListDialog> implements Unbinder {
  protected T target;

  @UiThread
  public VideoChannelListDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.videoChannelListView = Utils.findRequiredViewAsType(source, R.id.listview_videoChannle, "field 'videoChannelListView'", ListView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoChannelListView = null;
    target.titleTextView = null;

    this.target = null;
  }
}
