package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;

/**
 * Singleton over the native data of the terminal-online session: the server to connect to and the
 * device state to report. getTerminalDeviceInfo returns null until a device info is set.
 */
public class TerminalOnlineDataContainer {
    static private TerminalOnlineDataContainer instance = new TerminalOnlineDataContainer();
    private TerminalOnlineDataContainer(){
    }
    public static TerminalOnlineDataContainer getInstance(){
        return instance;
    }
    public native void init(TerminalConnectInfo connectInfo);
    public native void setTerminalConnectInfo(TerminalConnectInfo connectInfo);
    public native void setTerminalDeviceInfo(TerminalDeviceInfo deviceInfo);
    public native TerminalDeviceInfo getTerminalDeviceInfo();
}
