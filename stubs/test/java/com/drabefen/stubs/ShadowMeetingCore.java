package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.MeetingCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of MeetingCore: starts {@link NativeCore} with the config text. */
@Implements(MeetingCore.class)
public class ShadowMeetingCore {

    @Implementation
    protected boolean init(String libPath, String configXml, String appPath, MeetingCore.MeetingCorePlatform platform) {
        NativeCore.init(configXml, appPath);
        return true;
    }
}
