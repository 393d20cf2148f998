package com.wbtech.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UMS analytics SDK (com.wbtech.ums.UmsAgent): only the members the app calls.
 * It records what it is given and sends nothing.
 */
public class UmsAgent {

    private static final List<String> events = new ArrayList<>();
    private static String baseUrl;
    private static boolean clientDataPosted;
    private static boolean debugMode;
    private static boolean errorReporting;
    private static int reportPolicy;

    public static void setBaseURL(String url) {
        baseUrl = url;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onError(Context context) {
        errorReporting = true;
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
        reportPolicy = policy;
    }

    public static void postClientData(Context context) {
        clientDataPosted = true;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** The event ids recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static String getBaseURL() {
        return baseUrl;
    }

    public static boolean isClientDataPosted() {
        return clientDataPosted;
    }
}
