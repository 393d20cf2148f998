/*
 * All instances share TerminalServer's single static connect and device info, and init also clears
 * the device info.
 */
package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;
import com.drabefen.nativeapi.interfaces.TerminalOnlineDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of TerminalOnlineDataContainer: the data of {@link TerminalServer}'s session. */
@Implements(TerminalOnlineDataContainer.class)
public class ShadowTerminalOnlineDataContainer {

    @Implementation
    protected void init(TerminalConnectInfo connectInfo) {
        TerminalServer.setConnectInfo(connectInfo);
        TerminalServer.setDeviceInfo(null);
    }

    @Implementation
    protected void setTerminalConnectInfo(TerminalConnectInfo connectInfo) {
        TerminalServer.setConnectInfo(connectInfo);
    }

    @Implementation
    protected void setTerminalDeviceInfo(TerminalDeviceInfo deviceInfo) {
        TerminalServer.setDeviceInfo(deviceInfo);
    }

    @Implementation
    protected TerminalDeviceInfo getTerminalDeviceInfo() {
        return TerminalServer.getDeviceInfo();
    }
}
