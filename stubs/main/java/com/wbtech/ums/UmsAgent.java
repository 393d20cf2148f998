package com.wbtech.ums;

import android.content.Context;

/** Stands in for the UMS analytics SDK. Placeholder with only the members this branch calls; the core branch brings the full stand-in. */
public class UmsAgent {
    public static void setBaseURL(String url) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onError(Context context) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void postClientData(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }
}
