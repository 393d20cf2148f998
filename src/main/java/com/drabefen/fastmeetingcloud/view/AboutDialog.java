package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;

/**
 * Full-screen About page: a back bar over AboutLayout. The layout is built with the caller's
 * context (an activity), which its update dialogs need.
 */
public class AboutDialog extends Dialog implements BackToolBar.BackListener {

    private final BackToolBar toolBar;

    public AboutDialog(Context context, boolean isPortrait) {
        super(context, R.style.settingFullScreenDialog);
        setContentView(R.layout.dialog_about);
        toolBar = findViewById(R.id.about_toolbar);
        toolBar.setTitleTextView(context.getString(R.string.settings_about));
        toolBar.setBackListener(this);
        ViewGroup container = findViewById(R.id.about_container);
        container.addView(new AboutLayout(context), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toolBar.setPortrait(isPortrait);
    }

    /**
     * Fits the bar to the current orientation (after a rotation).
     */
    public void setToolBarHeight() {
        toolBar.setPortrait(ScreenUtils.isPortrait(getContext()));
    }

    @Override
    public void onBack() {
        dismiss();
    }
}
