/*
 * Binds the meeting info dialog's seven fields, six TextViews and the toolbar, from a source view,
 * each through findRequiredViewAsType. That call fails when an id is missing or its view has a
 * different type, so a layout without any of these ids cannot be bound. unbind nulls every field
 * and then the stored target, which lets the views be released with the dialog; bindings are
 * cleared at most once per binding object.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MeetingInfoDialog_ViewBinding<T extends MeetingInfoDialog> implements Unbinder {
    protected T target;

    @UiThread
    public MeetingInfoDialog_ViewBinding(T target, View source) {
        this.target = target;

        // The back control is bound as a TextView even though its field name suggests an image;
        // the layout view must be a TextView for the cast to succeed.
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field " +
                "'backImageView'", TextView.class);
        target.meetingNameTextView = Utils.findRequiredViewAsType(source, R.id
                .meeting_name_textview, "field 'meetingNameTextView'", TextView.class);
        target.meetingIdTextView = Utils.findRequiredViewAsType(source, R.id
                .meeting_id_textview, "field 'meetingIdTextView'", TextView.class);
        target.onlineUserNumTextView = Utils.findRequiredViewAsType(source, R.id
                .online_user_num_textview, "field 'onlineUserNumTextView'", TextView.class);
        target.myRoleTextView = Utils.findRequiredViewAsType(source, R.id.my_role_textview, "field" +
                " 'myRoleTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field " +
                "'titleTextView'", TextView.class);
        target.meetingInfoToolBar = Utils.findRequiredViewAsType(source, R.id
                .toolbar_meeting_info, "field 'meetingInfoToolBar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of running silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Each field bound in the constructor is nulled here; a field added to one list must be
        // added to the other.
        target.backImageView = null;
        target.meetingNameTextView = null;
        target.meetingIdTextView = null;
        target.onlineUserNumTextView = null;
        target.myRoleTextView = null;
        target.titleTextView = null;
        target.meetingInfoToolBar = null;

        this.target = null;
    }
}
