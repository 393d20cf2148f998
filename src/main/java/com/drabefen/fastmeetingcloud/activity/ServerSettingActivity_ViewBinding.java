/*
 * Connects ServerSettingActivity's nine view fields to the views with matching ids inside source,
 * and releases them again. The constructor assigns each field in turn, and unbind sets them all
 * back to null and drops the target, so a binding can be released only once.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ServerSettingActivity_ViewBinding<T extends ServerSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServerSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not the requested class;
    // the quoted field name identifies which binding failed. The back view is looked up as a
    // TextView, matching the field's declared type.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.serverSettingSwitch = Utils.findRequiredViewAsType(source, R.id.server_setting_switch, "field 'serverSettingSwitch'", SwitchCompat.class);
    target.serverAddressEditText = Utils.findRequiredViewAsType(source, R.id.server_address_edittext, "field 'serverAddressEditText'", TextInputEditText.class);
    target.serverPortEditText = Utils.findRequiredViewAsType(source, R.id.server_port_edittext, "field 'serverPortEditText'", TextInputEditText.class);
    target.serverInputContainer = Utils.findRequiredViewAsType(source, R.id.server_input_container, "field 'serverInputContainer'", RelativeLayout.class);
    target.spinnerImageView = Utils.findRequiredViewAsType(source, R.id.spinner_imageview, "field 'spinnerImageView'", TextView.class);
    target.serverAddressLayout = Utils.findRequiredViewAsType(source, R.id.server_address_layout, "field 'serverAddressLayout'", TextInputLayout.class);
    target.serverPortLayout = Utils.findRequiredViewAsType(source, R.id.server_port_layout, "field 'serverPortLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImageView = null;
    target.titleTextView = null;
    target.serverSettingSwitch = null;
    target.serverAddressEditText = null;
    target.serverPortEditText = null;
    target.serverInputContainer = null;
    target.spinnerImageView = null;
    target.serverAddressLayout = null;
    target.serverPortLayout = null;

    // Dropping the target reference is what makes later unbind calls fail and stops this object
    // from holding the activity.
    this.target = null;
  }
}
