package com.drabefen.nativeapi.interfaces;

/**
 * Callbacks from native code for the terminal-online session.
 */
public interface TerminalOnlineServerNotify {
    /**
     * 0 is a successful connection; any other value is the server's result code.
     */
    void onConnectToTerminalServer(int result);
    void onUpdateTerminalState(int result);
    /**
     * A terminal asks to bind to this phone; the answer goes through operateQueryBind.
     */
    void onQueryBind(String terminalName, String serialNumber);
    void onSessionCreateFailed();
    /**
     * The server closed the session.
     */
    void onSessionClosed();
}
