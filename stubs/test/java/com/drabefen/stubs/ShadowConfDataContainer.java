package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the native login cache (ConfDataContainer). Placeholder with only the members
 * this branch calls; the core branch brings the full shadow.
 */
@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {
    private static LoginParam loginParam = new LoginParam();
    private static NetworkParam networkParam = new NetworkParam();

    @Implementation
    protected LoginParam getLoginInfoFromCache() {
        return loginParam;
    }

    @Implementation
    protected void setLoginInfoToCache(LoginParam param) {
        loginParam = param;
    }

    @Implementation
    protected NetworkParam getLoginNetworkParamFromCache() {
        return networkParam;
    }

    @Implementation
    protected void setLoginNetworkParamToCache(NetworkParam param) {
        networkParam = param;
    }

    @Implementation
    protected void saveLoginParamFromCache() {
    }

    @Resetter
    public static void reset() {
        loginParam = new LoginParam();
        networkParam = new NetworkParam();
    }
}
