package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.manager.application.BaseApplication;

/**
 * The network the device is on, without a Context from the caller.
 */
public class NetUtils {

    public static final int NET_NONE = -1;
    public static final int NET_MOBILE = 0;
    public static final int NET_WIFI = 1;

    public static boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(BaseApplication.getContext());
    }

    /**
     * -1 without a connected network, 1 on Wi-Fi (or Ethernet), 0 on any other (mobile) network.
     */
    public static int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET
                ? NET_WIFI : NET_MOBILE;
    }
}
