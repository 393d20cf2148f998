/*
 * Holds the analytics settings in static fields: initUMSData fills them from a manifest meta-data
 * Bundle and a version string, and the getters return them afterwards. uploadDeviceInfoIfNeed
 * compares the current version with the one saved in the "ums" preferences after the last
 * successful report, and posts a DeviceInfo through AnalysisRequest only when they differ.
 * initUMSData must run first, or the version compared is the empty default.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.domain.DeviceInfo;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The analytics (UMS) settings, read from the manifest's meta-data at start-up: base URL, app key,
 * channel and app id, plus the app version.
 */
public class UmsUtils {

    private static final String TAG = "UmsUtils";

    public static final String META_BASE_URL = "UMS_BASE_URL";
    public static final String META_APPKEY = "UMS_APPKEY";
    public static final String META_CHANNEL = "UMS_CHANNEL";
    public static final String META_APPID = "UMS_APPID";

    private static final String PREFS = "ums";
    private static final String KEY_DEVICE_UPLOADED = "device_uploaded_version";

    /**
     * Empty-string defaults mean the getters never return null, even before initUMSData runs or
     * when a key is absent.
     */
    private static String baseUrl = "";
    private static String appKey = "";
    private static String channel = "";
    private static String appID = "";
    private static String versionName = "";

    public static void initUMSData(Bundle metaData, String version) {
        versionName = version == null ? "" : version;
        // The version is kept even when there is no meta-data; the other fields then keep their
        // previous values.
        if (metaData == null) {
            return;
        }
        baseUrl = metaValue(metaData, META_BASE_URL);
        appKey = metaValue(metaData, META_APPKEY);
        channel = metaValue(metaData, META_CHANNEL);
        appID = metaValue(metaData, META_APPID);
    }

    // aapt stores a numeric meta-data value as a number, so read it as any object.
    private static String metaValue(Bundle metaData, String key) {
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppID() {
        return appID;
    }

    /**
     * Reports this device once per app version; a failed report is tried again next time.
     */
    public static void uploadDeviceInfoIfNeed() {
        final SharedPreferences prefs = HstApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing saved value reads as null and never equals versionName, so the first run
        // reports; a saved "2.1" against a current "2.2" also reports.
        if (versionName.equals(prefs.getString(KEY_DEVICE_UPLOADED, null))) {
            return;
        }
        new AnalysisRequest().uploadDeviceInfo(new DeviceInfo(), new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                // Only the success callback records the version, and apply() writes the preference
                // asynchronously.
                prefs.edit().putString(KEY_DEVICE_UPLOADED, versionName).apply();
            }

            @Override
            public void fail(Call call, int errorCode) {
                LogUtil.e(TAG, "device report failed: " + errorCode);
            }
        });
    }
}
