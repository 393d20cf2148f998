package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;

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
        edtTxtAccount = (EditText) findViewById(R.id.edtTxt_account);
        edtTxtPassword = (EditText) findViewById(R.id.edtTxt_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnJoinByNumber = (Button) findViewById(R.id.btn_join_by_number);
        btnSetting = (Button) findViewById(R.id.btn_setting);
        btnRegister = (Button) findViewById(R.id.btn_register);
    }

    @Override
    protected void initValues() {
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
            default:
                break;
        }
    }
}
