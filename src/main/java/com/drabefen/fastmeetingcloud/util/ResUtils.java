package com.drabefen.fastmeetingcloud.util;

import android.support.v4.content.ContextCompat;

import com.drabefen.manager.application.BaseApplication;

/**
 * Resource values read through the application context.
 */
public class ResUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }
}
