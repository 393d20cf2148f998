/*
 * Shows a dialog whose text colours one phrase and whose button closes the dialog and opens the
 * registration screen. onCreate inflates the layout, then looks up the views, then attaches the
 * click listener and builds the coloured text, so the lookup must come first. The Activity given
 * to the constructor supplies the strings and colour and also starts the next screen.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RegisterActivity;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;

public class RegisterTipDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "RegisterTipDialog";
    private Button btnRegister;
    private Activity activity;
    private TextView tvContent;

    public RegisterTipDialog(Activity context, int themeResId) {
        super(context, themeResId);
        // Kept as an Activity rather than a plain Context because startRegisterActivity also calls
        // overridePendingTransition on it.
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_tip);
        initView();
        initData();
    }

    private void initView(){
        btnRegister = findViewById(R.id.btn_register_continue);
        tvContent = findViewById(R.id.tv_content);
    }

    private void initData(){
        btnRegister.setOnClickListener(this);
        setContentText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register_continue:
                // The dialog is dismissed before the registration screen is launched; the
                // transition animations are then applied on the owning activity.
                dismiss();
                startRegisterActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the useMeetingNumber string inside registerDialogContent and colours exactly that
     * range; for example, a phrase of length 4 found at index 5 is coloured over [5, 9). If the
     * phrase is absent, indexOf gives -1 and setSpan rejects the range. That error, like any
     * other, is only logged, and the text view keeps the text from its layout.
     */
    private void setContentText(){
        try {
            String value = activity.getString(R.string.registerDialogContent);
            // Falls back to the application context when the activity returns an empty string for
            // the same resource.
            if(TextUtils.isEmpty(value)){
                value = HstApplication.getContext().getString(R.string.registerDialogContent);
            }
            String objStr = activity.getString(R.string.useMeetingNumber);
            int startIndex = value.indexOf(objStr);
            int endIndex = startIndex + objStr.length();
            SpannableString sps = new SpannableString(value);
            int color = activity.getResources().getColor(R.color.textColorBlueLight);
            sps.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(sps);
        }catch (Exception e){
            LogUtil.e(TAG, "", e);
        }
    }

    private void startRegisterActivity(){
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }
}
