package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.GetClientProperty;
import com.drabefen.nativeapi.adaptor.LocalConfig;

/**
 * Singleton over the native config channel. It holds the features set by localSet and answers
 * localGet with the value of the first entry whose conditions match the device; the device
 * properties are asked through the registered GetClientProperty.
 */
public class ConfigChannel {
    static private ConfigChannel instance = new ConfigChannel();
    private ConfigChannel(){
    }
    public static ConfigChannel getInstance(){
        return instance;
    }
    public native void setPropInquiryInterface(GetClientProperty property);
    public native void localSet(LocalConfig[] configs);
    public native void localClear();
    public native String localGet(String key);
}
