package com.drabefen.fastmeetingcloud.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of an update check. Back does not close it: it goes to the callback, which
 * asks for a cancel; further back presses are ignored while canceling.
 */
public class CheckUpdateProgressDialog extends ProgressDialog {

    private OnBackPressedCallback onBackPressedCallback;
    private boolean canceling;

    public CheckUpdateProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void setOnBackPressedCallback(OnBackPressedCallback callback) {
        onBackPressedCallback = callback;
    }

    public void setCanceling(boolean canceling) {
        this.canceling = canceling;
    }

    @Override
    public void onBackPressed() {
        if (!canceling && onBackPressedCallback != null) {
            onBackPressedCallback.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        canceling = false;
        super.dismiss();
    }

    public interface OnBackPressedCallback {
        void onBackPressed();
    }
}
