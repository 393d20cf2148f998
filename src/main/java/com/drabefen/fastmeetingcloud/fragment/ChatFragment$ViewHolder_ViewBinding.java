/*
 * Binds the two text views of a chat row holder by id and clears them again on unbind. The
 * constructor fails if either view is missing or has another type. unbind clears target after the
 * first call, so a second call throws IllegalStateException.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ChatFragment$ViewHolder_ViewBinding<T extends ChatFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_chatobj, "field 'msgTitle'", TextView.class);
    target.msgContent = Utils.findRequiredViewAsType(source, R.id.tv_chatcontent, "field 'msgContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTitle = null;
    target.msgContent = null;

    this.target = null;
  }
}
