package com.drabefen.fastmeetingcloud.util;

import android.os.Bundle;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class UmsUtils {
    private static String versionName = "";

    public static void initUMSData(Bundle metaData, String version) {
        versionName = version;
    }

    public static String getBaseUrl() {
        return "http://127.0.0.1:18080";
    }

    public static String getAppKey() {
        return "appkey";
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return "default";
    }

    public static String getAppID() {
        return "appid";
    }
}
