package com.drabefen.nativeapi.adaptor;

/**
 * The phone's state as the terminal-online server is told it: its terminal name, and the room and
 * user it is in (0 when it is in no room).
 */
public class TerminalDeviceInfo {
    public String terminalName;
    public long roomID;
    public long userID;
}
