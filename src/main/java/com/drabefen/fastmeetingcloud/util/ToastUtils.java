/*
 * Shows short toasts; each overload ends in the Context-and-String form, with resource ids turned
 * into text first.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.widget.Toast;

import com.drabefen.manager.application.BaseApplication;

/**
 * Short toasts; the forms without a context use the application context.
 */
public class ToastUtils {

    public static void shortToast(int resId) {
        shortToast(BaseApplication.getContext(), resId);
    }

    public static void shortToast(String text) {
        shortToast(BaseApplication.getContext(), text);
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void shortToast(Context context, String text) {
        // Toast gets the application context, so a toast shown from an activity holds no reference
        // to that activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
