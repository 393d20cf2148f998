package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;

/**
 * The in-meeting settings: a back bar over MeetingSettingLayout, built with the caller's context
 * so the About and Feedback dialogs it opens belong to the meeting activity.
 */
public class SettingDialog extends Dialog implements BackToolBar.BackListener {

    private final BackToolBar toolBar;
    private final MeetingSettingLayout settingLayout;

    public SettingDialog(Context context, boolean isPortrait) {
        super(context, R.style.settingFullScreenDialog);
        setContentView(R.layout.dialog_setting);
        toolBar = findViewById(R.id.setting_dialog_toolbar);
        toolBar.setTitleTextView(context.getString(R.string.setting));
        toolBar.setBackListener(this);
        settingLayout = new MeetingSettingLayout(context);
        ViewGroup container = findViewById(R.id.setting_dialog_container);
        container.addView(settingLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toolBar.setPortrait(isPortrait);
    }

    /**
     * Fits the bar, and an open About page, to the current orientation.
     */
    public void setToolBarHeight() {
        toolBar.setPortrait(ScreenUtils.isPortrait(getContext()));
        settingLayout.changeChildDialogLayout();
    }

    @Override
    public void show() {
        settingLayout.updateSettingState();
        super.show();
    }

    @Override
    public void onBack() {
        dismiss();
    }
}
