package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of ConfDataContainer: the login and network caches of
 * {@link NativeCore} and the room's document tree of {@link BoardServer}. */
@Implements(ConfDataContainer.class)
public class ShadowConfDataContainer {

    @Implementation
    protected LoginParam getLoginInfoFromCache() {
        return NativeCore.getLoginCache();
    }

    @Implementation
    protected void setLoginInfoToCache(LoginParam loginParam) {
        NativeCore.setLoginCache(loginParam);
    }

    @Implementation
    protected NetworkParam getLoginNetworkParamFromCache() {
        return NativeCore.getNetworkCache();
    }

    @Implementation
    protected void setLoginNetworkParamToCache(NetworkParam networkParam) {
        NativeCore.setNetworkCache(networkParam);
    }

    @Implementation
    protected void saveLoginParamFromCache() {
        NativeCore.saveLoginParamFromCache();
    }

    @Implementation
    protected FileListItem[] getRoomFileList() {
        return BoardServer.roomFileList();
    }
}
