/*
 * Enables the verify-code button once a mobile number is typed, and the register button once a
 * code is typed as well, rechecking on every edit of either field. Each click sends an HttpRequest
 * with a ResultCallback whose flag says which request it was. The callback parses the answer and
 * shows the outcome on the main thread, and only a successful registration closes the screen. As a
 * LinkEnterFinishActivity, the screen also closes when a meeting is entered by link, and it stays
 * in HstActivityManager's list from onCreate until onDestroy.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpConstants;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.NetUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registers a cloud account by mobile number: the cloud sends a verify code to the number, and
 * the number with that code makes the account, whose password the cloud sends by SMS.
 */
public class RegisterActivity extends LinkEnterFinishActivity {

    private EditText edtTxtMobile;
    private EditText edtTxtVerifyCode;
    private Button btnGetVerifyCode;
    private Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass registers the receiver that closes this screen on a meeting entry; the
        // super call in onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        DeviceUtil.setScreenOrient(this, R.layout.activity_register);
        HstActivityManager.getInstance().addActivity(this);

        edtTxtMobile = findViewById(R.id.edtTxt_mobile);
        edtTxtVerifyCode = findViewById(R.id.edtTxt_verify_code);
        btnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        btnRegister = findViewById(R.id.btn_register);

        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        btnGetVerifyCode.setOnClickListener(clickListener);
        btnRegister.setOnClickListener(clickListener);
        edtTxtMobile.addTextChangedListener(inputWatcher);
        edtTxtVerifyCode.addTextChangedListener(inputWatcher);
        // Run once here so the buttons match the fields before any edit: with both fields empty,
        // both buttons are off.
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    /** The code needs a number; the registration needs the number and the code. */
    private void updateButtons() {
        // length() counts spaces too, so a number of only spaces enables the button, and the
        // request then sends it trimmed to an empty string.
        boolean hasMobile = edtTxtMobile.length() > 0;
        btnGetVerifyCode.setEnabled(hasMobile);
        btnRegister.setEnabled(hasMobile && edtTxtVerifyCode.length() > 0);
    }

    /**
     * Shared by both fields; only the finished edit matters, because updateButtons reads the whole
     * current text anyway.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };

    private final NoRepeatClickListener clickListener = new NoRepeatClickListener() {
        @Override
        protected void onNoRepeatClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    UiHelper.finishWithLeftEnterAndQuitAnimation(RegisterActivity.this);
                    break;
                case R.id.btn_get_verify_code:
                    if (NetUtils.isNetworkAvailable()) {
                        // The false flag makes a successful answer show "code sent" and leave the
                        // screen open.
                        new HttpRequest(RegisterActivity.this).getVerifyCodeRequest(
                                new ResultCallback(false), edtTxtMobile.getText().toString().trim());
                    } else {
                        ToastUtils.shortToast(R.string.netError);
                    }
                    break;
                case R.id.btn_register:
                    // The keyboard is hidden before registering, whether or not the network is
                    // available.
                    SystemUtils.hideSoftInput(RegisterActivity.this, v);
                    if (NetUtils.isNetworkAvailable()) {
                        new HttpRequest(RegisterActivity.this).registerRequest(new ResultCallback(true),
                                edtTxtMobile.getText().toString().trim(), edtTxtVerifyCode.getText().toString().trim());
                    } else {
                        ToastUtils.shortToast(R.string.netError);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the cloud's answer (resCode 1 success, -1 refused with a message) and shows it on the
     * main thread; a registered account ends this screen.
     */
    private class ResultCallback implements HttpCallback {
        /**
         * True for the registration request, false for the verify-code request.
         */
        private final boolean register;

        ResultCallback(boolean register) {
            this.register = register;
        }

        @Override
        public void success(Call call, Response response) {
            // Starts as null, so an exception while reading the body or parsing it leaves it null.
            GsonCommon result = null;
            try {
                result = new Gson().fromJson(response.body().string(), GsonCommon.class);
            } catch (Exception e) {
                // An unreadable answer is an unknown error.
            }
            final GsonCommon answer = result;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The answer can arrive after the screen has closed; in that case nothing is
                    // shown.
                    if (!UiHelper.isActivityActive(RegisterActivity.this)) {
                        return;
                    }
                    // For example, resCode 1 with register true shows the success toast and closes
                    // the screen; resCode 1 with register false only shows a toast; resCode 0, or
                    // a null answer, falls to the unknown-error toast.
                    if (answer != null && answer.getResCode() == 1) {
                        ToastUtils.shortToast(register ? R.string.rooms_register_success : R.string.rooms_verify_code_sent);
                        if (register) {
                            UiHelper.finishWithLeftEnterAndQuitAnimation(RegisterActivity.this);
                        }
                    } else if (answer != null && answer.getResCode() == -1) {
                        ToastUtils.shortToast(answer.getResMessage());
                    } else {
                        ToastUtils.shortToast(R.string.uknowError);
                    }
                }
            });
        }

        @Override
        public void fail(Call call, final int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the network failure code gets its own message; any other code reads as
                    // unknown. This toast runs without the active-screen check used on success.
                    ToastUtils.shortToast(errorCode == HttpConstants.HTTP_REQUEST_FAIL_NET ? R.string.netError : R.string.uknowError);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) is taken and consumed, closing with the same
        // animation as the back button; repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            UiHelper.finishWithLeftEnterAndQuitAnimation(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
