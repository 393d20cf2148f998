/*
 * Binds the eight views of UserMenuDialog onto the dialog's fields: the name, av, audio, video,
 * main-speaker text and image, switch and full views. Each lookup fails at construction if the id
 * is missing or the view has a different type. unbind nulls every field and the stored dialog, and
 * it may be called only once.
 */
package com.drabefen.fastmeetingcloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class UserMenuDialog_ViewBinding<T extends UserMenuDialog> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    protected T target;

    @UiThread
    public UserMenuDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameTextView'", TextView.class);
        target.avTextView = Utils.findRequiredViewAsType(source, R.id.tv_av, "field 'avTextView'", TextView.class);
        target.audioTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'audioTextView'", TextView.class);
        target.videoTextView = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'videoTextView'", TextView.class);
        target.mainTextView = Utils.findRequiredViewAsType(source, R.id.main_speaker_text_view, "field 'mainTextView'", TextView.class);
        // This is the only ImageView among the eight; the other seven are looked up as TextView.
        target.mainSpeakerImageView = Utils.findRequiredViewAsType(source, R.id.main_speaker_Image_view, "field 'mainSpeakerImageView'", ImageView.class);
        target.switchTextView = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'switchTextView'", TextView.class);
        target.fullTextView = Utils.findRequiredViewAsType(source, R.id.tv_full, "field 'fullTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here rather than clearing fields on an already released dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userNameTextView = null;
        target.avTextView = null;
        target.audioTextView = null;
        target.videoTextView = null;
        target.mainTextView = null;
        target.mainSpeakerImageView = null;
        target.switchTextView = null;
        target.fullTextView = null;

        // Cleared after the view fields, so the null check above detects any later unbind call.
        this.target = null;
    }
}
