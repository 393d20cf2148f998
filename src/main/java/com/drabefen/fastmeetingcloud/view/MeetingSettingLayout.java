/*
 * Meeting-time settings page: it reuses SettingLayout and changes only the hooks it overrides. It
 * hides the server row, forwards the received video type to ReceiveDataRules, and opens the about
 * and feedback pages as dialogs built once in the constructor, with the orientation read at that
 * moment. Each show is skipped while that dialog is already showing.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;

/**
 * Description: 会议设置页面
 */
public class MeetingSettingLayout extends SettingLayout{

    private AboutDialog aboutDialog;
    private FeedbackDialog feedbackDialog;

    public MeetingSettingLayout(Context context) {
        this(context, null);
    }

    public MeetingSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both dialogs keep the orientation read here; changeChildDialogLayout adjusts only the
        // about dialog's toolbar later.
        aboutDialog = new AboutDialog(getContext(),ScreenUtils.isPortrait(getContext()));
        feedbackDialog = new FeedbackDialog(getContext(),ScreenUtils.isPortrait(getContext()));
    }

    @Override
    protected void showAboutView() {
        showAboutDialog();
    }

    @Override
    protected void showFeedBackView() {
        showFeedbackDialog();
    }

    @Override
    protected void setServerVisibility() {
        rlSetServer.setVisibility(GONE);
    }

    @Override
    protected void receiveVideoTypeChanged(int type) {
        ReceiveDataRules.notifyReceiveVideoTypeChanged(type);
    }

    public void changeChildDialogLayout() {
        // Only a showing about dialog is adjusted; a hidden one gets its height set in
        // showAboutDialog instead.
        if (isAboutDialogShowing()) {
            aboutDialog.setToolBarHeight();
        }
    }

    /**
     * 显示关于对话框
     */
    private void showAboutDialog() {
        if (!isAboutDialogShowing()) {
            // The toolbar height is set before each show so it matches the current orientation.
            aboutDialog.setToolBarHeight();
            aboutDialog.show();
        }
    }

    /**
     * 显示意见反馈对话框
     */
    private void showFeedbackDialog() {
        if (!isFeedbackDialogShowing()) {
            feedbackDialog.show();
        }
    }

    private boolean isAboutDialogShowing(){
        // The null check covers calls made before the constructor has assigned the dialog.
        return aboutDialog != null && aboutDialog.isShowing();
    }

    private boolean isFeedbackDialogShowing(){
        return feedbackDialog != null && feedbackDialog.isShowing();
    }

}
