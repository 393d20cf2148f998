/*
 * Fills the nine view fields of a MoreFragment from a root view and clears them in unbind. The
 * constructor finds each view by id and casts it to the field's type. unbind nulls the same fields
 * and the target, so it may be called only once after construction; a second call throws
 * IllegalStateException.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MoreFragment_ViewBinding<T extends MoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // back_imageview is bound as a TextView to match the field's declared type. The lookup throws
    // if the view is missing or of another class, and the message includes the quoted field name.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", TextView.class);
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.iv_more_main, "field 'mainImageView'", ImageView.class);
    target.mainTextView = Utils.findRequiredViewAsType(source, R.id.tv_more_main, "field 'mainTextView'", TextView.class);
    target.mainSpeakerLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainSpeakerLayout'", RelativeLayout.class);
    target.meetingInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'meetingInfoLayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'shareLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.moreToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'moreToolBar'", Toolbar.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'settingLayout'", RelativeLayout.class);
  }

  /**
   * Overrides must call this so that the fields are still released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImageView = null;
    target.mainImageView = null;
    target.mainTextView = null;
    target.mainSpeakerLayout = null;
    target.meetingInfoLayout = null;
    target.shareLayout = null;
    target.titleTextView = null;
    target.moreToolBar = null;
    target.settingLayout = null;

    this.target = null;
  }
}
