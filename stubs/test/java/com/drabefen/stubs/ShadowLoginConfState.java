package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of LoginConfState: each instance is a login session of LoginServer.
 */
@Implements(LoginConfState.class)
public class ShadowLoginConfState {

    private int handle;

    @Implementation
    protected int setUICallBack(LoginConfStateNotify confNotify) {
        handle = LoginServer.register(confNotify);
        return handle;
    }

    @Implementation
    protected void destroy(int objId) {
        LoginServer.unregister(objId);
    }

    @Implementation
    protected void cheakUpdate() {
        LoginServer.checkUpdate(handle);
    }

    @Implementation
    protected void loginServer() {
        LoginServer.login(handle);
    }

    @Implementation
    protected void cancelLogin() {
        LoginServer.cancelLogin(handle);
    }
}
