/*
 * Each row's action opens its own target. The About and Feedback dialogs are created on first use
 * and kept, the server row starts ServerSettingActivity, and a receive-type change is handed to
 * ReceiveDataRules. updateSettingState adds the server label on top of the base settings.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.ServerSettingActivity;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;

import java.util.List;

/**
 * Settings before joining a meeting (SettingActivity): the server row opens the server setting,
 * About and Feedback open their dialogs, and the receive rule is only stored.
 */
public class JoinMeetingSettingLayout extends SettingLayout {

    private AboutDialog aboutDialog;
    private FeedbackDialog feedbackDialog;

    public JoinMeetingSettingLayout(Context context) {
        this(context, null);
    }

    public JoinMeetingSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also shows the chosen server: "default" or the user's own address and port.
     */
    @Override
    public void updateSettingState() {
        super.updateSettingState();
        TextView serverText = findViewById(R.id.tv_cur_server);
        // Only the first saved server is shown, and only when a user server setting is on and at
        // least one server is saved. An empty list falls back to the default label even when the
        // setting is on.
        List<ServerParam> servers = ServerManager.getInstance().getSavedServers();
        if (ServerManager.getInstance().isUserServerSetting() && servers.size() > 0) {
            serverText.setText(servers.get(0).mServerAddress + ":" + servers.get(0).mServerPort);
        } else {
            serverText.setText(R.string.default_server);
        }
    }

    @Override
    protected void showAboutView() {
        // The dialog is built once with the orientation of that moment, so setToolBarHeight below
        // refits it to the current orientation on every show.
        if (aboutDialog == null) {
            aboutDialog = new AboutDialog(getContext(), ScreenUtils.isPortrait(getContext()));
        }
        // The isShowing check keeps a second tap from showing the dialog twice.
        if (!aboutDialog.isShowing()) {
            aboutDialog.setToolBarHeight();
            aboutDialog.show();
        }
    }

    @Override
    protected void showFeedBackView() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(getContext(), ScreenUtils.isPortrait(getContext()));
            // FeedbackDialog assumes a meeting by default, so it is switched off here, once, at
            // creation.
            feedbackDialog.setIsInMeeting(false);
        }
        if (!feedbackDialog.isShowing()) {
            feedbackDialog.show();
        }
    }

    @Override
    protected void showServerSettingView() {
        // This cast needs the layout to be inflated with an Activity context, or it throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        activity.startActivity(new Intent(activity, ServerSettingActivity.class));
        // Called right after startActivity, this sets the enter and exit animations of that
        // transition.
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void setServerVisibility() {
        rlSetServer.setVisibility(VISIBLE);
    }

    @Override
    protected void receiveVideoTypeChanged(int type) {
        // The type is only stored; nothing here applies it to running video.
        ReceiveDataRules.setReceiveType(type);
    }
}
