package com.drabefen.fastmeetingcloud.model;

import android.app.Activity;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.SingleButtonDialog;
import com.drabefen.fastmeetingcloud.view.StandardDialog;

/**
 * Builds the app's common dialogs.
 */
public class DialogFactory {

    /**
     * A middle-sized dialog with the message and one "OK" button that closes it; callers may set
     * another button listener.
     */
    public static SingleButtonDialog createMiddleSingleButtonDialog(Activity activity, int msgRes) {
        final SingleButtonDialog dialog = new SingleButtonDialog(activity,
                StandardDialog.DialogLayout.MIDDLE_134_HEIGHT);
        dialog.setMsgText(msgRes);
        dialog.setOkButtonText(R.string.confirm);
        dialog.setButtonClickListener(new StandardDialog.SimpleButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
