package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.GetClientProperty;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class ConfigChannel {
    private static ConfigChannel instance = new ConfigChannel();

    public static ConfigChannel getInstance() {
        return instance;
    }

    public native void setPropInquiryInterface(GetClientProperty property);

    public native String localGet(String key);
}
