package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * Network state for callers without a context at hand (uses the application's).
 */
public class NetUtils {

    public static boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(HstApplication.getContext());
    }
}
