/*
 * Connects the views of the white board layout to the fields of a MarkWhiteBoardFragment, and
 * later releases them. The constructor finds each view by id under the given root and stores it in
 * the matching field of the target. unbind clears those same fields and drops the target. The two
 * calls must come in that order, and unbind can run only once, because a second call finds the
 * target already null.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MarkWhiteBoardFragment_ViewBinding<T extends MarkWhiteBoardFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MarkWhiteBoardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or if the view there is not of the
    // given class, and the error message includes the quoted field name. A layout without any one
    // of these sixteen views therefore fails here rather than later on a null field.
    target.blackRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_black, "field 'blackRadioButton'", RadioButton.class);
    target.grayRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_gray, "field 'grayRadioButton'", RadioButton.class);
    target.blueRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_blue, "field 'blueRadioButton'", RadioButton.class);
    target.blue2RadioButton = Utils.findRequiredViewAsType(source, R.id.rb_blue2, "field 'blue2RadioButton'", RadioButton.class);
    target.greenRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_green, "field 'greenRadioButton'", RadioButton.class);
    target.yellowRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_yellow, "field 'yellowRadioButton'", RadioButton.class);
    target.orangeRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_orange, "field 'orangeRadioButton'", RadioButton.class);
    target.redRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_red, "field 'redRadioButton'", RadioButton.class);
    target.pencilCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_pencil, "field 'pencilCheckBox'", CheckBox.class);
    target.eraserCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_eraser, "field 'eraserCheckBox'", CheckBox.class);
    target.completeButton = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'completeButton'", Button.class);
    target.whiteBoardLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_white_board, "field 'whiteBoardLinearLayout'", LinearLayout.class);
    target.colorLinearLayout = Utils.findRequiredViewAsType(source, R.id.color_linear_layout, "field 'colorLinearLayout'", LinearLayout.class);
    target.operationLinearLayout = Utils.findRequiredViewAsType(source, R.id.operation_linear_layout, "field 'operationLinearLayout'", LinearLayout.class);
    target.firstColorRowLinearLayout = Utils.findRequiredViewAsType(source, R.id.color_row_first_linear_layout, "field 'firstColorRowLinearLayout'", LinearLayout.class);
    target.secondColorRowLinearLayout = Utils.findRequiredViewAsType(source, R.id.color_row_second_linear_layout, "field 'secondColorRowLinearLayout'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it so that these fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field set in the constructor, so the fragment keeps no views from a layout that
    // may be gone.
    target.blackRadioButton = null;
    target.grayRadioButton = null;
    target.blueRadioButton = null;
    target.blue2RadioButton = null;
    target.greenRadioButton = null;
    target.yellowRadioButton = null;
    target.orangeRadioButton = null;
    target.redRadioButton = null;
    target.pencilCheckBox = null;
    target.eraserCheckBox = null;
    target.completeButton = null;
    target.whiteBoardLinearLayout = null;
    target.colorLinearLayout = null;
    target.operationLinearLayout = null;
    target.firstColorRowLinearLayout = null;
    target.secondColorRowLinearLayout = null;

    this.target = null;
  }
}
