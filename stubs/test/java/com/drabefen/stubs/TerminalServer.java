package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;
import com.drabefen.nativeapi.interfaces.TerminalOnlineServerNotify;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal-online server and the native session to it (behind
 * ShadowTerminalOnlineDataContainer and ShadowTerminalOnlineServer). It listens at the address and
 * port of the data file's section "terminalServer"; a connection elsewhere fails to open. The
 * connected phone reports its state; its Java API acts as a terminal that asks to bind and as the
 * server closing the session.
 */
public final class TerminalServer {

    /** The result of onUpdateTerminalState when the phone is not connected. */
    public static final int ERROR_NOT_CONNECTED = 1;

    private static TerminalOnlineServerNotify notify;
    private static TerminalConnectInfo connectInfo;
    private static TerminalDeviceInfo deviceInfo;
    private static boolean connected;
    private static String state;
    private static final Map<String, Boolean> bindAnswers = new HashMap<>();

    private TerminalServer() {
    }

    static synchronized void reset() {
        notify = null;
        connectInfo = null;
        deviceInfo = null;
        connected = false;
        state = null;
        bindAnswers.clear();
    }

    static synchronized void setNotify(TerminalOnlineServerNotify target) {
        notify = target;
    }

    static synchronized void setConnectInfo(TerminalConnectInfo info) {
        connectInfo = info;
    }

    static synchronized void setDeviceInfo(TerminalDeviceInfo info) {
        deviceInfo = info;
    }

    static synchronized TerminalDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /** Opens the session when the connect info names this server. */
    static synchronized void connect() {
        JsonObject listen = MeetingServer.data().getAsJsonObject("terminalServer");
        connected = connectInfo != null && listen.get("address").getAsString().equals(connectInfo.serverAddress)
                && listen.get("port").getAsInt() == connectInfo.serverPort;
        final TerminalOnlineServerNotify target = notify;
        final boolean ok = connected;
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (ok) {
                    target.onConnectToTerminalServer(0);
                } else {
                    target.onSessionCreateFailed();
                }
            }
        });
    }

    static synchronized void disconnect() {
        connected = false;
    }

    /** Keeps the reported state ("name roomID userID") while connected. */
    static synchronized void updateState(String terminalName, long roomID, long userID) {
        if (connected) {
            state = terminalName + " " + roomID + " " + userID;
        }
        final TerminalOnlineServerNotify target = notify;
        final int result = connected ? 0 : ERROR_NOT_CONNECTED;
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onUpdateTerminalState(result);
                }
            }
        });
    }

    /** The phone's answer to a bind request it was asked. */
    static synchronized void answerBind(boolean agree, String serialNumber) {
        if (bindAnswers.containsKey(serialNumber)) {
            bindAnswers.put(serialNumber, agree);
        }
    }

    /** The state the connected phone last reported ("name roomID userID"), or null. */
    public static synchronized String reportedState() {
        return state;
    }

    /** A terminal asks the connected phone to bind to it; false when no phone is connected. */
    public static synchronized boolean askToBind(final String terminalName, final String serialNumber) {
        if (!connected) {
            return false;
        }
        bindAnswers.put(serialNumber, null);
        final TerminalOnlineServerNotify target = notify;
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                target.onQueryBind(terminalName, serialNumber);
            }
        });
        return true;
    }

    /** The phone's answer to the terminal's bind request; null while none has come. */
    public static synchronized Boolean bindAnswer(String serialNumber) {
        return bindAnswers.get(serialNumber);
    }

    /** The server closes the phone's session. */
    public static synchronized void closeSession() {
        connected = false;
        final TerminalOnlineServerNotify target = notify;
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSessionClosed();
                }
            }
        });
    }
}
