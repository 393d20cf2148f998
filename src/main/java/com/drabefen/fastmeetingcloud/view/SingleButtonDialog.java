package com.drabefen.fastmeetingcloud.view;

import android.content.Context;

/**
 * A standard dialog with a message and one button (the right one).
 */
public class SingleButtonDialog extends StandardDialog {

    public SingleButtonDialog(Context context, DialogLayout dialogLayout) {
        super(context, dialogLayout, true);
    }
}
