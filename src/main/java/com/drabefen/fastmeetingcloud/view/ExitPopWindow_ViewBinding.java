/*
 * Connects an ExitPopWindow to its inflated view: the constructor looks up each bound view by id
 * under source, and the two buttons also get click listeners that forward to onExitClick() and
 * onCancelClick(). A missing or mistyped view throws during construction. The button views are
 * kept so unbind() can remove those listeners before clearing the window's fields and target. A
 * second unbind() throws because target is already null.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ExitPopWindow_ViewBinding<T extends ExitPopWindow> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach the click listeners attached here.
   */
  private View exitView;
  private View cancelView;

  @UiThread
  public ExitPopWindow_ViewBinding(final T target, View source) {
    this.target = target;

    target.msgTextView = Utils.findRequiredViewAsType(source, R.id.msg_textview, "field 'msgTextView'", TextView.class);
    exitView = Utils.findRequiredView(source, R.id.right_button, "field 'exitButton' and method 'onExitClick'");
    target.exitButton = Utils.castView(exitView, R.id.right_button, "field 'exitButton'", Button.class);
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap does not run
    // onExitClick() twice.
    exitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick(p0);
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.left_button, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = Utils.castView(cancelView, R.id.left_button, "field 'cancelButton'", Button.class);
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent_container, "field 'containerLinearLayout'", LinearLayout.class);
    target.exitViewContainer = Utils.findRequiredViewAsType(source, R.id.exit_view_container, "field 'exitViewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTextView = null;
    target.exitButton = null;
    target.cancelButton = null;
    target.containerLinearLayout = null;
    target.exitViewContainer = null;

    // Detaching the listeners stops a later click from calling into a window whose fields are
    // already null.
    exitView.setOnClickListener(null);
    exitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
