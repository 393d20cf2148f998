/*
 * Modal dialog that collects a room password and passes it to a ButtonCallback. onCreate inflates
 * the layout, caps the input length by server type and wires the listeners. Each text change
 * enables OK only for non-empty input and clears any error shown through setError. OK and Cancel
 * dismiss the dialog before notifying the callback, and the back key runs the default handling
 * first; a null callback is skipped in each case.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.LogUtil;

public class InputPasswordDialog extends Dialog implements TextWatcher{
    private final String TAG = "InputPasswordDialog";

    private Activity activity;
    private TextInputLayout tilPassword;
    private TextInputEditText edtTxtPassword;
    private Button btnCancle, btnOK;
    private ButtonCallback buttonCallback;

    public InputPasswordDialog(Activity context) {
        super(context);
        activity = context;
    }

    public InputPasswordDialog(Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_room_password);
        initView();
        initData();
    }

    private void initView() {
        tilPassword = findViewById(R.id.til_room_password);
        edtTxtPassword = findViewById(R.id.edtTxt_room_password);
        btnCancle = findViewById(R.id.btn_cancle);
        btnOK = findViewById(R.id.btn_ok);

        // Password input is limited to 16 characters when ServerManager reports isCurFMServer(),
        // otherwise to 64.
        if (ServerManager.getInstance().isCurFMServer()) {
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else {
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        }
    }

    private void initData() {
        setCanceledOnTouchOutside(false);
        btnCancle.setOnClickListener(buttonClickListener);
        btnOK.setOnClickListener(buttonClickListener);
        edtTxtPassword.addTextChangedListener(this);
    }

    /**
     * The dialog is dismissed before the text is read; the edit field still holds its text, so the
     * callback receives what was typed.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    dismiss();
                    if (buttonCallback != null) {
                        String password = edtTxtPassword.getText().toString();
                        buttonCallback.okOnClick(password);
                    }
                    break;
                case R.id.btn_cancle:
                    dismiss();
                    if (buttonCallback != null) {
                        buttonCallback.cancelOnClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void addButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public interface ButtonCallback {
        void okOnClick(String roomPassword);

        void cancelOnClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.i(TAG, "beforeTextChanged()");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.i(TAG, "onTextChanged()");
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.i(TAG, "afterTextChanged()");
        // Until the first edit, the OK button keeps whatever enabled state the layout gives it.
        btnOK.setEnabled(edtTxtPassword.length() >= 1);
        // Clearing the error on every edit removes a message set through setError as soon as the
        // user types again.
        tilPassword.setError(null);
    }

    /**
     * Only usable after onCreate has run, because tilPassword is assigned there and is null before
     * the first show().
     */
    public void setError(String error) {
        tilPassword.setError(error);
    }

    /**
     * Back counts as cancel, so the callback hears cancelOnClick just as it would from the Cancel
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (buttonCallback != null) {
            buttonCallback.cancelOnClick();
        }
    }
}
