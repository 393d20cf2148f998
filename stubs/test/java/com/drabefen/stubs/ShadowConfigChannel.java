package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.GetClientProperty;
import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native config channel: features and their evaluation in {@link NativeCore}. */
@Implements(ConfigChannel.class)
public class ShadowConfigChannel {

    @Implementation
    protected void setPropInquiryInterface(GetClientProperty property) {
        NativeCore.setPropertyInquiry(property);
    }

    @Implementation
    protected void localSet(LocalConfig[] configs) {
        NativeCore.localSet(configs);
    }

    @Implementation
    protected void localClear() {
        NativeCore.localClear();
    }

    @Implementation
    protected String localGet(String key) {
        return NativeCore.localGet(key);
    }
}
