package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;

/**
 * Small helpers for activities, windows and views.
 */
public class UiHelper {

    /**
     * False for null, finishing or destroyed activities.
     */
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Puts the cursor after the last character.
     */
    public static void setEditTextSelectionToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void turnToPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes with the "back" slide: the previous screen comes in from the left.
     */
    public static void finishWithLeftEnterAndQuitAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * Hides the status bar.
     */
    public static void setWindowFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the status bar again.
     */
    public static void setWindowNormal(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The view's top-left corner on the screen, {x, y}.
     */
    public static int[] getViewPosOnScreen(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return pos;
    }

    public static boolean viewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}
