package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of ConfConfig: the saved parameters, else config.xml's defaults
 * (see {@link NativeCore}).
 */
@Implements(ConfConfig.class)
public class ShadowConfConfig {

    @Implementation
    protected LoginParam readLoginParam() {
        return NativeCore.readLoginParam();
    }

    @Implementation
    protected NetworkParam readNetworkParam() {
        return NativeCore.readNetworkParam();
    }

    @Implementation
    protected ClientConfig readClientConfig() {
        return NativeCore.readClientConfig();
    }
}
