package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * Asks the user to confirm; "OK" closes the dialog and calls the listener, "Cancel" only closes.
 * The views exist from construction, so the message can be set before or after show().
 */
public class SureDialog extends Dialog implements View.OnClickListener {

    private final TextView messageTextView;
    private final Button cancelButton;
    private ClickListener clickListener;

    public SureDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_sure);
        messageTextView = findViewById(R.id.tv_message);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    public void setCancelBtnVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_sure && clickListener != null) {
            clickListener.sure(this);
        }
    }

    public interface ClickListener {
        void sure(SureDialog dialog);
    }
}
