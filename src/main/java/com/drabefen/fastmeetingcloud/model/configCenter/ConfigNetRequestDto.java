package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.fastmeetingcloud.util.UmsUtils;

/**
 * Request body of the config centre's network-config call.
 */
public class ConfigNetRequestDto {
    private String appkey = UmsUtils.getAppKey();
    private String version = UmsUtils.getVersionName();
}
