/*
 * Binds six views of the meeting layout into MeetingActivity fields and clears them again. The
 * constructor looks each view up by id in source and casts it to the field's type. ButterKnife's
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is missing. unbind
 * nulls every bound field and then the stored target, so it works once; a second call throws
 * IllegalStateException.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;
import com.drabefen.fastmeetingcloud.view.ScrollVideoLayout;
import com.drabefen.fastmeetingcloud.view.WhiteBoardToolBall;

public class MeetingActivity_ViewBinding<T extends MeetingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MeetingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted "field ..." text only labels the error message when a lookup fails; it plays
        // no part in a successful binding.
        target.meetingRelativeLayout = Utils.findRequiredViewAsType(source,
                R.id.meeting_relative_layout, "field 'meetingRelativeLayout'", RelativeLayout.class);
        target.bottomToolBar = Utils.findRequiredViewAsType(source,
                R.id.bottom_toolbar, "field 'bottomToolBar'", BottomToolBar.class);
        target.scrollVideoLayout = Utils.findRequiredViewAsType(source,
                R.id.scroll_video_layout, "field 'scrollVideoLayout'", ScrollVideoLayout.class);
        target.topToolbar = Utils.findRequiredViewAsType(source,
                R.id.ll_top_bar, "field 'topToolbar'", InterruptibleRelativeLayout.class);
        target.localVideoLayout = Utils.findRequiredViewAsType(source,
                R.id.local_video_layout, "field 'localVideoLayout'", FrameLayout.class);
        target.whiteBoardToolBall = Utils.findRequiredViewAsType(source,
                R.id.white_board_tool_ball,"field 'whiteBoardToolBall'", WhiteBoardToolBall.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran. @CallSuper requires any subclass that overrides
        // unbind to call this version.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.meetingRelativeLayout = null;
        target.bottomToolBar = null;
        target.scrollVideoLayout = null;
        target.topToolbar = null;
        target.localVideoLayout = null;
        target.whiteBoardToolBall = null;

        this.target = null;
    }
}
