/*
 * Calls go to TerminalServer, whose answers are posted through MeetingServer to the notify last
 * given to initServer.
 */
package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.TerminalOnlineServer;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServerNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of TerminalOnlineServer: the session to {@link TerminalServer}. */
@Implements(TerminalOnlineServer.class)
public class ShadowTerminalOnlineServer {

    @Implementation
    protected void initServer(TerminalOnlineServerNotify notify) {
        TerminalServer.setNotify(notify);
    }

    @Implementation
    protected void connectToTerminalServer() {
        TerminalServer.connect();
    }

    @Implementation
    protected void disConnectToTerminalServer() {
        TerminalServer.disconnect();
    }

    @Implementation
    protected void updateTerminalState(String terminalName, long roomID, long userID) {
        TerminalServer.updateState(terminalName, roomID, userID);
    }

    @Implementation
    protected void operateQueryBind(boolean agree, String serialNumber) {
        TerminalServer.answerBind(agree, serialNumber);
    }
}
