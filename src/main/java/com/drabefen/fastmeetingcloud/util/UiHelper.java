package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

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
