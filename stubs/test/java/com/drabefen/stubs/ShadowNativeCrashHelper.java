package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.NativeCrashHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native crash hook: remembers the callback name (see {@link NativeCore#crashHook()}). */
@Implements(NativeCrashHelper.class)
public class ShadowNativeCrashHelper {

    @Implementation
    protected boolean initNative(String funcName) {
        NativeCore.setCrashHook(funcName);
        return true;
    }
}
