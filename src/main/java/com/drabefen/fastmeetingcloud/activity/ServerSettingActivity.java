/*
 * Settings screen where the user switches a custom server on or off and types or picks its address
 * and port, acting as the view side of a presenter contract. onCreate builds the presenter, starts
 * it, and only then wires listeners, so widget changes the presenter makes during start are not
 * reported back to it. After that, switch changes, spinner clicks, back presses and history
 * deletions go to the presenter, which drives the widgets through the setter, show and hide
 * callbacks. The history popup is built only on first use; picking an entry fills both fields
 * directly, without the presenter.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.contract.IServerSettingContract;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.presenter.ServerSettingPresenterImpl;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.ServerListPopWindow;

import java.util.List;

/**
 *  服务器设置界面
 */
public class ServerSettingActivity extends BaseActivity
        implements IServerSettingContract.IServerSettingView, View.OnClickListener{
    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.back_imageview)
    TextView backImageView;
    @BindView(R.id.server_setting_switch)
    SwitchCompat serverSettingSwitch;

    @BindView(R.id.server_address_edittext)
    TextInputEditText serverAddressEditText;

    @BindView(R.id.server_port_edittext)
    TextInputEditText serverPortEditText;

    @BindView(R.id.server_input_container)
    RelativeLayout serverInputContainer;

    @BindView(R.id.spinner_imageview)
    TextView spinnerImageView;

    @BindView(R.id.server_address_layout)
    TextInputLayout serverAddressLayout;

    @BindView(R.id.server_port_layout)
    TextInputLayout serverPortLayout;

    private ServerListPopWindow serverListPopWindow;

    private IServerSettingContract.IServerSettingPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setScreenOrientation(this, R.layout.activity_server_setting);
        // The new instance is not kept here; the presenter field is only filled through
        // setPresenter, so the start call below depends on that call having happened while the
        // presenter was being constructed.
        new ServerSettingPresenterImpl(this);

        // Runs before initViews, so the switch state that initViews reads is whatever start left,
        // and before initListeners, so a switch change made during start does not reach
        // onSwitchClick.
        presenter.start();
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews() {
        titleTextView.setText(R.string.setting_server_title);

        // With the switch off, both fields and the spinner are disabled; with it on, they keep the
        // state the layout gives them.
        if (!serverSettingSwitch.isChecked()) {
            setServerPortDisable();
            setServerAddressDisable();
            spinnerImageView.setEnabled(false);
        }
    }

    @Override
    protected void initValues() {
        // do nothing
    }

    @Override
    protected void initListeners() {
        setSwitchCheckedChangeListener();
        spinnerImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        serverAddressEditText.setOnFocusChangeListener(focusChangeListener);
        serverPortEditText.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void setPresenter(IServerSettingContract.IServerSettingPresenter serverSettingPresenter) {
        presenter = serverSettingPresenter;
    }

    @Override
    public void setServerSwitchButtonState(boolean isChecked) {
        // The switch is only touched when its state differs; once the listener is attached, a
        // change here is passed back to presenter.onSwitchClick.
        if(serverSettingSwitch.isChecked() != isChecked){
            serverSettingSwitch.setChecked(isChecked);
        }
    }

    @Override
    public void setServerAddress(String serverAddress) {
        serverAddressEditText.setText(serverAddress);

        // 如果光标在服务器地址框内，先设置文案，再将光标移动到末尾
        if (serverAddressEditText.isFocused()) {
            serverAddressEditText.setSelection(serverAddress.length());
        }
    }

    @Override
    public void setServerPort(String serverPort) {
        serverPortEditText.setText(serverPort);
    }

    @Override
    public void quitServerSetting() {
        // The keyboard is hidden before the screen closes, and the two animations replace the
        // default exit transition.
        SystemUtils.hideSoftInput(this, serverAddressEditText);
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void showServerList(List<ServerParam> serverParamList) {
        SystemUtils.hideSoftInput(this, serverAddressEditText);
        // The keyboard is hidden first, then the popup is created on first use and shown with the
        // given list.
        getServerListPopWindow().showAtTopLeftWithTargetView(serverParamList);
    }

    @Override
    public void hideServerList() {
        // The popup may never have been created, because getServerListPopWindow is the only place
        // that builds it, so null is checked before dismissing.
        if (serverListPopWindow != null && serverListPopWindow.isShowing()) {
            serverListPopWindow.dismiss();
        }
    }

    @Override
    public void showServerSettingIllegal() {
        ToastUtils.shortToast(R.string.server_setting_illegal);
    }

    @Override
    public void setServerInputAndSoftInputDisable() {
        setServerAddressDisable();
        setServerPortDisable();
        spinnerImageView.setEnabled(false);
        // The disable helpers also clear focus and turn off touch focus, so the fields can't be
        // reselected until setServerInputAndSoftInputEnable runs.
        SystemUtils.hideSoftInput(this, serverAddressEditText);
    }

    @Override
    public void setServerInputAndSoftInputEnable() {
        serverAddressEditText.setEnabled(true);
        serverPortEditText.setEnabled(true);
        spinnerImageView.setEnabled(true);

        // This restores the touch focus that the disable helpers removed; without it the
        // requestFocus below and later taps would not focus the fields.
        serverAddressEditText.setFocusableInTouchMode(true);
        serverPortEditText.setFocusableInTouchMode(true);
        serverAddressEditText.requestFocus();
        SystemUtils.showSoftInput(this, serverAddressEditText);
    }

    @Override
    public String getCurAddress() {
        return serverAddressEditText.getText().toString();
    }

    @Override
    public String getCurPort() {
        return serverPortEditText.getText().toString();
    }

    @Override
    public void showServerHistoryListEmpty() {
        ToastUtils.shortToast(R.string.no_server_history_list_empty);
    }

    @Override
    public void onClick(View v) {
        // Only the spinner and back views register this listener; any other id falls through to
        // the empty default.
        switch (v.getId()) {
            case R.id.spinner_imageview:
                presenter.onSpinnerClick();
                break;
            case R.id.back_imageview:
                onBack();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same route as the on-screen back view, so the presenter
        // decides how to leave in both cases.
        onBack();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is torn down so it is not left showing over a
        // finished window.
        hideServerList();
        super.onDestroy();
    }

    private void setServerAddressDisable() {
        serverAddressEditText.setEnabled(false);
        serverAddressEditText.setFocusableInTouchMode(false);

        // Focus is cleared through the surrounding TextInputLayout after the field is disabled.
        serverAddressLayout.clearFocus();
    }

    private void setServerPortDisable() {
        serverPortEditText.setEnabled(false);
        serverPortEditText.setFocusableInTouchMode(false);

        serverPortLayout.clearFocus();
    }

    private void onBack() {
        // The presenter receives the switch position at the moment of leaving, not a value stored
        // earlier.
        presenter.onBack(serverSettingSwitch.isChecked());
    }

    private void setSwitchCheckedChangeListener() {
        serverSettingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires for user toggles and for setChecked calls made after initListeners,
                // including the ones from setServerSwitchButtonState.
                presenter.onSwitchClick(isChecked);
            }
        });
    }

    /**
     * 获取ServerListPopWindow，首次调用时创建
     */
    private ServerListPopWindow getServerListPopWindow() {
        // The popup is anchored to the address layout, and its item listener is attached only
        // once, when the popup is first built.
        if (serverListPopWindow == null) {
            serverListPopWindow = new ServerListPopWindow(this, serverAddressLayout);
            serverListPopWindow.setServerListItemClickListener(new ServerListListener());
        }

        return serverListPopWindow;
    }

    /**
     * Selecting a history entry overwrites both fields at once; deleting one is passed to the
     * presenter so it can update the stored list.
     */
    private class ServerListListener implements ServerListPopWindow.ServerListClickListener {
        @Override
        public void onServerListItemClick(String address, String port) {
            serverAddressEditText.setText(address);
            serverPortEditText.setText(port);
            // 编辑框内容改变时，需要将光标移动到末尾
            UiHelper.setEditTextSelectionToEnd(serverAddressEditText);
        }

        @Override
        public void onDeleteButtonClick(ServerParam serverParam) {
            presenter.onServerListDeleteClick(serverParam);
        }
    }


    /**
     * Shared by both fields. It moves the cursor to the end on every focus change, whether gaining
     * or losing focus; the cast holds because only the two edit texts register it.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            UiHelper.setEditTextSelectionToEnd((EditText) v);
        }
    };
}
