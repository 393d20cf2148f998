package com.drabefen.fastmeetingcloud.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's dialogs, without a title bar. The constructor calls no hook: subclasses call
 * them once their views are bound.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
