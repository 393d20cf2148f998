package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

/**
 * A dialog that fills the screen. In portrait the status bar stays visible; in landscape, where
 * the meeting runs full screen, the dialog is full screen too.
 */
public abstract class FullScreenWithStatusBarDialog extends BaseDialog {

    public FullScreenWithStatusBarDialog(Context context, int themeResId) {
        super(context, themeResId);
        fillScreen(true);
    }

    public FullScreenWithStatusBarDialog(Context context, boolean isPortrait) {
        this(context, R.style.dialog_screen_with_status_bar_color_accent_white_style);
        fillScreen(isPortrait);
    }

    private void fillScreen(boolean isPortrait) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isPortrait) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
