/*
 * Fills the account fields from the last saved name and password, and sends each button either to
 * its screen or to login(). login() checks the fields and the network, and passes the saved
 * servers to AccountLoginManager when the current server is not the FM server. It then blocks the
 * login button until the manager calls back. A success saves the credentials, records in
 * GlobalData whether the login was private and opens RoomListActivity; a failure shows the reason
 * as a toast, and both outcomes give the button back.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.RegisterTipDialog;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

/**
 * Launcher screen: account login, and the entries to join a meeting by number, to the settings
 * and to registration.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtTxtAccount;
    private EditText edtTxtPassword;
    private Button btnLogin;
    private Button btnJoinByNumber;
    private Button btnSetting;
    private Button btnRegister;

    /**
     * initViews must come first, because initValues writes into the fields it finds and
     * initListeners attaches to its buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews() {
        edtTxtAccount = findViewById(R.id.edtTxt_account);
        edtTxtPassword = findViewById(R.id.edtTxt_password);
        btnLogin = findViewById(R.id.btn_login);
        btnJoinByNumber = findViewById(R.id.btn_join_by_number);
        btnSetting = findViewById(R.id.btn_setting);
        btnRegister = findViewById(R.id.btn_register);
    }

    @Override
    protected void initValues() {
        // The array is read as name at index 0 and password at index 1.
        String[] account = AccountLoginManager.getInstance().getLastUserNameAndPassword();
        edtTxtAccount.setText(account[0]);
        edtTxtPassword.setText(account[1]);
    }

    @Override
    protected void initListeners() {
        btnLogin.setOnClickListener(this);
        btnJoinByNumber.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_join_by_number:
                startActivity(new Intent(this, JoinRoomActivity.class));
                // The animation pair is set right after startActivity so it applies to that
                // opening.
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                break;
            case R.id.btn_register:
                new RegisterTipDialog(this, R.style.inputRoomPasswordDialog).show();
                break;
            default:
                break;
        }
    }

    /**
     * Logs in with the fields; empty ones are refused before the login starts. On a private
     * server the saved servers are handed over, so a failing one leads to the next.
     */
    private void login() {
        // Only the name is trimmed: " alice " becomes "alice", while any spaces in the password
        // are kept as typed.
        final String userName = edtTxtAccount.getText().toString().trim();
        final String password = edtTxtPassword.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(this, R.string.login_empty_tip);
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtils.shortToast(this, R.string.netError);
            return;
        }
        // Read once and kept final, so the callback uses the server kind from the start of this
        // login.
        final boolean fmServer = ServerManager.getInstance().isCurFMServer();
        if (!fmServer) {
            AccountLoginManager.getInstance().setServers(ServerManager.getInstance().getSavedServers());
        }
        // The button stays disabled until a callback calls resetLoginButton, so no second login
        // can start from it meanwhile.
        btnLogin.setEnabled(false);
        btnLogin.setText(R.string.logging_in);
        AccountLoginManager.getInstance().login(userName, password, new AccountLoginManager.OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                resetLoginButton();
                // Saved only after success, so a refused name and password are not saved here.
                AccountLoginManager.getInstance().saveUserNameAndPassword(userName, password);
                // A login on any server other than the FM server counts as private.
                GlobalData.setPrivateAccountLogin(!fmServer);
                startActivity(new Intent(LoginActivity.this, RoomListActivity.class));
            }

            @Override
            public void onLoginFailed(int result) {
                resetLoginButton();
                ToastUtils.shortToast(LoginActivity.this, ProtocolError.switchResult(LoginActivity.this, result));
            }
        });
    }

    private void resetLoginButton() {
        btnLogin.setEnabled(true);
        btnLogin.setText(R.string.login);
    }
}
