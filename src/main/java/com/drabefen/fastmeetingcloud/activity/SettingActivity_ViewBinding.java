/*
 * Binds SettingActivity's toolbar and settings layout from the source view to the target's fields;
 * findRequiredViewAsType fails if either view is missing or has another type. unbind clears both
 * fields and drops the target, so a second unbind throws IllegalStateException, and the target's
 * fields must not be used after it.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.fastmeetingcloud.view.JoinMeetingSettingLayout;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'toolBar'", BackToolBar.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_content, "field 'settingLayout'", JoinMeetingSettingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBar = null;
    target.settingLayout = null;

    this.target = null;
  }
}
