/*
 * Looks up the six chat screen views by id under the given root and stores each one in its
 * ChatFragment field. It fails at once if any view is missing or has another type. unbind sets all
 * six fields to null and then drops the target, so it may run only once; a second call throws
 * IllegalStateException. After unbind, any fragment code that reaches those views finds null.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is cast to the declared field type, so sendMsgImageButton and backImageView must
    // be TextView instances in the layout.
    target.sendMsgImageButton = Utils.findRequiredViewAsType(source, R.id.send_msg_imagebutton, "field 'sendMsgImageButton'", TextView.class);
    target.msgEditText = Utils.findRequiredViewAsType(source, R.id.msg_edittext, "field 'msgEditText'", EditText.class);
    target.msgListView = Utils.findRequiredViewAsType(source, R.id.msg_listview, "field 'msgListView'", ListView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.chatToolBar = Utils.findRequiredViewAsType(source, R.id.nav_toolbar, "field 'chatToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sendMsgImageButton = null;
    target.msgEditText = null;
    target.msgListView = null;
    target.backImageView = null;
    target.titleTextView = null;
    target.chatToolBar = null;

    this.target = null;
  }
}
