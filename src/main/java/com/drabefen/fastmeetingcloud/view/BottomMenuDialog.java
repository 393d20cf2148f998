package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;

/**
 * A menu that slides up at the bottom of the screen: the full width in portrait, half the width,
 * centred, in landscape. The constructor calls no hook.
 */
public abstract class BottomMenuDialog extends BaseDialog {

    public BottomMenuDialog(Context context) {
        super(context, R.style.BottomMenuDialog);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Lays the menu out for the orientation, then shows it.
     */
    public void show(boolean isPortrait) {
        updateLayoutByOrientation(isPortrait);
        show();
    }

    public void updateLayoutByOrientation(boolean isPortrait) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : ScreenUtils.getScreenWidth(getContext()) / 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
