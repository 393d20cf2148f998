package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;

/**
 * PLACEHOLDER for the settings issue's in-meeting settings dialog (the constructor the meeting
 * screen calls).
 */
public class SettingDialog extends Dialog {

    public SettingDialog(Context context, boolean isPortrait) {
        super(context);
    }
}
