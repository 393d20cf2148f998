package com.drabefen.nativeapi.interfaces;

/**
 * Singleton session to the terminal-online server, which pairs the phone with a terminal box or
 * PC. It connects to the address in TerminalOnlineDataContainer; answers come through the
 * TerminalOnlineServerNotify given to initServer.
 */
public class TerminalOnlineServer {
    static private TerminalOnlineServer instance = new TerminalOnlineServer();
    private TerminalOnlineServer(){
    }
    public static TerminalOnlineServer getInstance(){
        return instance;
    }
    public native void initServer(TerminalOnlineServerNotify notify);
    public native void connectToTerminalServer();
    /**
     * Ends the session from the phone's side; no onSessionClosed follows it.
     */
    public native void disConnectToTerminalServer();
    public native void updateTerminalState(String terminalName, long roomID, long userID);
    /**
     * Answers a terminal's bind request, naming it by the serial number onQueryBind gave.
     */
    public native void operateQueryBind(boolean agree, String serialNumber);
}
