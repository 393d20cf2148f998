/*
 * Fills the four TextView fields of a ShareMenuDialog from a root view by id, failing through
 * findRequiredViewAsType when any id is missing or has the wrong type, and sets them back to null
 * on unbind.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ShareMenuDialog_ViewBinding<T extends ShareMenuDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ShareMenuDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.newWhiteBoardTextView = Utils.findRequiredViewAsType(source, R.id.new_white_board_textview, "field 'newWhiteBoardTextView'", TextView.class);
    target.docTextView = Utils.findRequiredViewAsType(source, R.id.doc_textview, "field 'docTextView'", TextView.class);
    target.pictureTextView = Utils.findRequiredViewAsType(source, R.id.picture_textview, "field 'pictureTextView'", TextView.class);
    target.takePhotoTextView = Utils.findRequiredViewAsType(source, R.id.take_photo_textview, "field 'takePhotoTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newWhiteBoardTextView = null;
    target.docTextView = null;
    target.pictureTextView = null;
    target.takePhotoTextView = null;

    this.target = null;
  }
}
