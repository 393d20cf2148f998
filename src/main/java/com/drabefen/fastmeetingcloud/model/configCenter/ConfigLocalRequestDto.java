/*
 * Request body for the config-center query, filled at construction with the app key, version name,
 * the feature version of the locally saved config and a new DeviceInfo;
 * ConfigModel.obtainLocalConfig builds one per call.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.fastmeetingcloud.domain.DeviceInfo;
import com.drabefen.fastmeetingcloud.util.UmsUtils;

public class ConfigLocalRequestDto {
    private String appkey;
    private String version;
    private int featureVersion;
    private DeviceInfo deviceParams;

    public ConfigLocalRequestDto(){
        setAppkey(UmsUtils.getAppKey());
        setVersion(UmsUtils.getVersionName());
        // The feature version comes from the saved config file and is 0 when none exists or it
        // cannot be read, so a first request reports version 0.
        setFeatureVersion(ConfigModel.getInstance().getFeatureVersion());
        setDeviceParams(new DeviceInfo());
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(int featureVersion) {
        this.featureVersion = featureVersion;
    }

    public DeviceInfo getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(DeviceInfo deviceParams) {
        this.deviceParams = deviceParams;
    }
}
