/*
 * Fills UserSearchDialog's view fields by resource ID. The constructor looks up each of the five
 * views in the source view and casts it to the field's type, and unbind clears them again so the
 * dialog no longer holds them.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class UserSearchDialog_ViewBinding<T extends UserSearchDialog> implements Unbinder {
  protected T target;

  @UiThread
  public UserSearchDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. A missing ID or a view of the wrong type makes the library throw,
    // and the message names the field.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", TextView.class);
    target.searchKeywordEditText = Utils.findRequiredViewAsType(source, R.id.search_keyword_edittext, "field 'searchKeywordEditText'", EditText.class);
    target.searchImageView = Utils.findRequiredViewAsType(source, R.id.right_one_imageview, "field 'searchImageView'", TextView.class);
    target.userListView = Utils.findRequiredViewAsType(source, R.id.attend_listview, "field 'userListView'", ListView.class);
    target.navToolbar = Utils.findRequiredViewAsType(source, R.id.nav_toolbar, "field 'navToolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImageView = null;
    target.searchKeywordEditText = null;
    target.searchImageView = null;
    target.userListView = null;
    target.navToolbar = null;

    this.target = null;
  }
}
