package com.drabefen.nativeapi.adaptor;

/**
 * Where the terminal-online server listens: the address and port the phone connects to.
 */
public class TerminalConnectInfo {
    public String serverAddress;
    public int serverPort;
}
