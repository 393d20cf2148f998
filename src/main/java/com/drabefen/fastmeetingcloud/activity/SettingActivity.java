/*
 * Settings screen for joining a meeting: a back toolbar above a settings layout, where the
 * toolbar's back action and the hardware back key both close the screen with the same animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.fastmeetingcloud.view.JoinMeetingSettingLayout;

/**
 *  加入会议时的设置界面
 */

public class SettingActivity extends BaseActivity implements BackToolBar.BackListener {
    @BindView(R.id.setting_toolbar)
    BackToolBar toolBar;
    @BindView(R.id.setting_content)
    JoinMeetingSettingLayout settingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setScreenOrientation(this, R.layout.activity_setting);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        // The toolbar title is set from a string resource rather than the layout.
        toolBar.setTitleTextView(getString(R.string.setting));
    }

    @Override
    protected void initListeners() {
        toolBar.setBackListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings layout refreshes on every resume, so values changed while another screen
        // was on top show up when the user returns.
        settingLayout.updateSettingState();
    }

    @Override
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through onBack so it uses the same exit animation as the toolbar.
        onBack();
    }
}
