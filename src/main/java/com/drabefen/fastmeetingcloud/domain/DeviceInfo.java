package com.drabefen.fastmeetingcloud.domain;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.manager.crash.CrashInfoUtil;

import java.util.Locale;

/**
 * Facts about this device, filled on construction. The field names are the property names of
 * the config centre, which reads them by reflection, so they must stay public; the device report
 * sends them as JSON. "unknow" marks a fact that cannot be had.
 */
public class DeviceInfo {
    public static final String UNKNOWN = "unknow";

    public String deviceId = UNKNOWN;
    public String osType = "android";
    public String osVersion = Build.VERSION.RELEASE;
    public int sdkInt = Build.VERSION.SDK_INT;
    public String manufacturer = Build.MANUFACTURER;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String resolution = UNKNOWN;
    public String language = Locale.getDefault().toString();
    public String appKey = UmsUtils.getAppKey();
    public String appVersion = UmsUtils.getVersionName();
    public String channel = UmsUtils.getChannel();

    public DeviceInfo() {
        Context context = HstApplication.getContext();
        if (context != null) {
            deviceId = new CrashInfoUtil().getUniqueId(context);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            resolution = metrics.widthPixels + "*" + metrics.heightPixels;
        }
    }
}
