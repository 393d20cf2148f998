package com.drabefen.stubs;

import android.content.Context;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ClientUpdate;
import com.drabefen.nativeapi.interfaces.ClientUpdateNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native update check against a private server (ClientUpdate). The current
 * server is the one in the cached login parameters; section "update" of the data file names the
 * latest version each private server offers. A server not listed there cannot be reached.
 */
@Implements(ClientUpdate.class)
public class ShadowClientUpdate {

    /** The code of onCheckUpdateFail when the server cannot be reached. */
    public static final int ERROR_SERVER_UNREACHABLE = 2001;

    private static int nextId = 1;
    private ClientUpdateNotify notify;
    private boolean stopped;

    @Implementation
    protected int setUICallBack(ClientUpdateNotify notify) {
        this.notify = notify;
        return nextId++;
    }

    @Implementation
    protected void startCheck(int objId) {
        final ClientUpdateNotify target = notify;
        LoginParam login = ConfDataContainer.getInstance().getLoginInfoFromCache();
        final JsonObject update = MeetingServer.data().getAsJsonObject("update");
        JsonObject servers = update.getAsJsonObject("servers");
        final JsonObject server = login.setServerAddr && servers.has(login.lastServerAddr)
                ? servers.getAsJsonObject(login.lastServerAddr) : null;
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (stopped || target == null) {
                    return;
                }
                if (server == null) {
                    target.onCheckUpdateFail(ERROR_SERVER_UNREACHABLE);
                    return;
                }
                String latest = server.get("latestVersion").getAsString();
                if (compareVersions(latest, appVersion()) > 0) {
                    target.onNeedUpdate(server.get("mustUpdate").getAsBoolean(), latest,
                            new String[]{update.get("downloadUrl").getAsString()});
                } else {
                    target.onNotNeedUpdate();
                }
            }
        });
    }

    @Implementation
    protected void stop() {
        stopped = true;
    }

    @Implementation
    protected void destroy(int objId) {
        notify = null;
    }

    /** The version name of the app under test. */
    static String appVersion() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Compares dotted version numbers part by part; a missing or empty part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i].replaceAll("\\D", "0")) : 0;
    }
}
