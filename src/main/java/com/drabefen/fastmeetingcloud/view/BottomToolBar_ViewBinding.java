/*
 * Binds BottomToolBar's seven annotated view fields to views found by id in a source view, and
 * clears them again. The constructor resolves each id with findRequiredViewAsType and passes the
 * field name for the error text when a view is missing or of another type. unbind nulls every
 * field and drops the target, so a second call throws IllegalStateException.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class BottomToolBar_ViewBinding<T extends BottomToolBar> implements Unbinder {
  /**
   * Held from the constructor until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public BottomToolBar_ViewBinding(T target, View source) {
    this.target = target;

    // BottomToolBar's fields are package-private, which lets this class in the same package assign
    // them directly.
    target.speechTextView = Utils.findRequiredViewAsType(source, R.id.meeting_speech_textview, "field 'speechTextView'", TextView.class);
    target.videoTextView = Utils.findRequiredViewAsType(source, R.id.meeting_video_textview, "field 'videoTextView'", TextView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoContainer'", RelativeLayout.class);
    target.shareTextView = Utils.findRequiredViewAsType(source, R.id.meeting_share_textview, "field 'shareTextView'", TextView.class);
    target.usersTextView = Utils.findRequiredViewAsType(source, R.id.meeting_users_textview, "field 'usersTextView'", TextView.class);
    target.chatTextView = Utils.findRequiredViewAsType(source, R.id.meeting_chat_textview, "field 'chatTextView'", TextView.class);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.meeting_more_textview, "field 'moreTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.speechTextView = null;
    target.videoTextView = null;
    target.videoContainer = null;
    target.shareTextView = null;
    target.usersTextView = null;
    target.chatTextView = null;
    target.moreTextView = null;

    this.target = null;
  }
}
