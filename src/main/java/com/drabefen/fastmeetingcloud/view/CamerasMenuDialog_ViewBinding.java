/*
 * Connects a CamerasMenuDialog to its layout: the constructor finds each of the five views by id
 * under source, checks its type and stores it in the dialog's field. Utils.findRequiredViewAsType
 * throws, naming the field, when a view is missing or has another type. unbind() clears those
 * fields and may run once; a second call throws because target is already null.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class CamerasMenuDialog_ViewBinding<T extends CamerasMenuDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CamerasMenuDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.frontTextView = Utils.findRequiredViewAsType(source, R.id.front_camera_textview, "field 'frontTextView'", TextView.class);
    target.backTextView = Utils.findRequiredViewAsType(source, R.id.back_camera_textview, "field 'backTextView'", TextView.class);
    target.backCameraContainer = Utils.findRequiredViewAsType(source, R.id.back_camera_linearlayout, "field 'backCameraContainer'", LinearLayout.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.close_camera_textview, "field 'closeTextView'", TextView.class);
    target.closeCameraContainer = Utils.findRequiredViewAsType(source, R.id.close_camera_linearlayout, "field 'closeCameraContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frontTextView = null;
    target.backTextView = null;
    target.backCameraContainer = null;
    target.closeTextView = null;
    target.closeCameraContainer = null;

    // Nulling target marks this binding as used, which the check at the top of unbind() relies on.
    this.target = null;
  }
}
