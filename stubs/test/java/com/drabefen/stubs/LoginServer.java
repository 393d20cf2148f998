package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;
import com.drabefen.nativeapi.interfaces.SelectRoomConfStateNotify;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the login part of the meeting server and the native core's login and room-list
 * sessions (behind ShadowLoginConfState and ShadowSelectRoomConfState). A session goes to the
 * server the core would connect to (NativeCore); a server that is not in the data file's
 * "servers", or is asked on another port, cannot be reached and the session fails. The update
 * answer comes from section "update"/"servers"/&lt;address&gt; of the data file when it is there
 * (latestVersion, mustUpdate; "update"/"downloadUrl"). A login checks the cached user and password
 * against the server's accounts (ServerBook); a refused one answers 4101. A room list lists the
 * rooms of the server a session is logged in to (RoomServer), in two batches. All answers go to
 * the app on the main looper after the call returns.
 */
public final class LoginServer {

    /** The result of a refused login (unknown account or wrong password). */
    public static final int RESULT_ACCOUNT_REFUSED = 4101;

    /** One login session of the app. */
    private static final class Session {
        final LoginConfStateNotify notify;
        ServerBook.Server server;
        String user;

        Session(LoginConfStateNotify notify) {
            this.notify = notify;
        }
    }

    private static final Map<Integer, Session> sessions = new HashMap<>();
    private static final Map<Integer, SelectRoomConfStateNotify> roomRequests = new HashMap<>();
    private static int nextHandle = 1;

    private LoginServer() {
    }

    /** Forgets all sessions and requests. */
    static synchronized void reset() {
        sessions.clear();
        roomRequests.clear();
    }

    /** The user logged in on the server at this address, or null. */
    public static synchronized String loggedInUser(String address) {
        for (Session s : sessions.values()) {
            if (s.user != null && s.server.address.equalsIgnoreCase(address)) {
                return s.user;
            }
        }
        return null;
    }

    /** The number of login sessions the app holds (released ones are gone). */
    public static synchronized int sessionCount() {
        return sessions.size();
    }

    static synchronized int register(LoginConfStateNotify notify) {
        sessions.put(nextHandle, new Session(notify));
        return nextHandle++;
    }

    static synchronized void unregister(int handle) {
        sessions.remove(handle);
    }

    /** Opens the session to the core's current server and answers whether to update. */
    static synchronized void checkUpdate(int handle) {
        final Session session = sessions.get(handle);
        if (session == null) {
            return;
        }
        String address = NativeCore.currentServerAddress();
        final ServerBook.Server server = ServerBook.server(address);
        if (server == null || server.port != NativeCore.currentServerPort()) {
            session.server = null;
            MeetingServer.post(new Runnable() {
                @Override
                public void run() {
                    session.notify.onSessionCreateFailed();
                }
            });
            return;
        }
        session.server = server;
        session.user = null;
        final JsonObject update = updateOf(address);
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (update == null) {
                    session.notify.onNotNeedUpdate();
                } else {
                    session.notify.onNeedUpdate(update.has("mustUpdate") && update.get("mustUpdate").getAsBoolean(),
                            update.get("latestVersion").getAsString(),
                            new String[]{MeetingServer.data().getAsJsonObject("update").get("downloadUrl").getAsString()});
                }
            }
        });
    }

    /** The server's update entry when its version is newer than the app's, else null. */
    private static JsonObject updateOf(String address) {
        JsonObject data = MeetingServer.data();
        if (!data.has("update") || !data.getAsJsonObject("update").has("servers")) {
            return null;
        }
        JsonObject entry = data.getAsJsonObject("update").getAsJsonObject("servers").getAsJsonObject(address);
        String app;
        try {
            app = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            app = "";
        }
        return entry != null && newer(entry.get("latestVersion").getAsString(), app) ? entry : null;
    }

    private static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** Logs in with the account the app cached for the core. */
    static synchronized void login(int handle) {
        final Session session = sessions.get(handle);
        if (session == null) {
            return;
        }
        LoginParam param = NativeCore.getLoginCache();
        ServerBook.Account account = session.server == null ? null
                : ServerBook.account(session.server.address, param.lastUserName);
        final int result;
        if (session.server == null) {
            result = -1;
        } else if (account == null || !account.password.equals(param.userPassword)) {
            result = RESULT_ACCOUNT_REFUSED;
        } else {
            session.user = account.user;
            result = 0;
        }
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (result < 0) {
                    session.notify.onSessionClosed();
                } else {
                    session.notify.onActionResult(result);
                }
            }
        });
    }

    /** Logs the session out (called from a worker thread by the app). */
    static synchronized void cancelLogin(int handle) {
        Session session = sessions.get(handle);
        if (session != null) {
            session.user = null;
        }
    }

    // ---- room lists (SelectRoomConfState)

    static synchronized int registerRoomRequest(SelectRoomConfStateNotify notify) {
        roomRequests.put(nextHandle, notify);
        return nextHandle++;
    }

    static synchronized void unregisterRoomRequest(int handle) {
        roomRequests.remove(handle);
    }

    /** Sends the rooms of the logged-in server in two batches; no login closes the session. */
    static synchronized void selectRoom(final int handle) {
        String server = null;
        for (Session s : sessions.values()) {
            if (s.user != null) {
                server = s.server.address;
            }
        }
        final List<RoomInfo> rooms = server == null ? null : RoomServer.get().roomsOn(server);
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                SelectRoomConfStateNotify notify;
                synchronized (LoginServer.class) {
                    notify = roomRequests.get(handle);
                }
                if (notify == null) {
                    return;
                }
                if (rooms == null) {
                    notify.onSessionClosed();
                    return;
                }
                RoomInfo[] all = rooms.toArray(new RoomInfo[0]);
                int half = all.length / 2;
                notify.resetRoomList();
                notify.loadRoomList(Arrays.copyOfRange(all, 0, half), false);
                notify.loadRoomList(half == all.length ? null : Arrays.copyOfRange(all, half, all.length), true);
            }
        });
    }
}
