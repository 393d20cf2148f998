/*
 * ButterKnife binding for ToolbarController: the constructor looks up the title and exit TextViews
 * in the source view and fails if either is missing or not a TextView; unbind clears both fields.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ToolbarController_ViewBinding<T extends ToolbarController> implements Unbinder {
  protected T target;

  @UiThread
  public ToolbarController_ViewBinding(T target, View source) {
    this.target = target;

    target.meetingTitleTextView = Utils.findRequiredViewAsType(source, R.id.meeting_title_textview, "field 'meetingTitleTextView'", TextView.class);
    target.meetingExitTextView = Utils.findRequiredViewAsType(source, R.id.meeting_exit_textview, "field 'meetingExitTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.meetingTitleTextView = null;
    target.meetingExitTextView = null;

    this.target = null;
  }
}
