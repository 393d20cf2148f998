/*
 * Answers named property lookups by reading the same-named field of a newly built DeviceInfo
 * through reflection and returning its string form; ConfigModel registers it with ConfigChannel as
 * the property inquiry interface.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.fastmeetingcloud.domain.DeviceInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.adaptor.GetClientProperty;

import java.lang.reflect.Field;

public class ConfigGetDeviceParam implements GetClientProperty {
    @Override
    public String getPropertyValue(String property) {
        DeviceInfo deviceInfo = new DeviceInfo();
        String value = null;
        Class clazz = DeviceInfo.class;
        Field field = null;
        try {
            // getDeclaredField finds only fields declared on DeviceInfo itself, so an unknown or
            // inherited name logs the exception and leaves value null.
            field = clazz.getDeclaredField(property);
        } catch (NoSuchFieldException e) {
            LogUtil.e("catch exception", "ConfigGetDeviceParam: "+e.getMessage());
        }
        if (field != null) {
            try {
                value = field.get(deviceInfo).toString();
            } catch (IllegalAccessException e) {
                LogUtil.e("catch exception", "ConfigGetDeviceParam: "+e.getMessage());
            }
        }
        LogUtil.i("Config", "Get Property "+property+":"+value);
        // A field that reads "unknow" is reported as null, the same as a missing field.
        if (value==null||value.equals("unknow")) {
            value = null;
        }
        return value;
    }
}
