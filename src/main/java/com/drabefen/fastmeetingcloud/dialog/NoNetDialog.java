/*
 * Builds a notice dialog in the given theme with its layout set in the constructor, so it is ready
 * to show at once; btn_ok dismisses it.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;

/**
 * Tells the user that there is no network; OK closes it.
 */
public class NoNetDialog extends Dialog {

    public NoNetDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_no_net);
        // findViewById finds the button only because setContentView has already run.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
