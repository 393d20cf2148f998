package com.drabefen.fastmeetingcloud.model.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps in SharedPreferences whether the user chose a server, and the servers the user saved,
 * newest first and without duplicates.
 */
class ServerHelper {

    private static final String PREFS = "server_setting";
    private static final String KEY_USER_SETTING = "user_server_setting";
    private static final String KEY_SERVERS = "saved_servers";

    private static SharedPreferences prefs() {
        return HstApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static boolean getUserServerSetting() {
        return prefs().getBoolean(KEY_USER_SETTING, false);
    }

    static void setUserServerSetting(boolean userSetting) {
        prefs().edit().putBoolean(KEY_USER_SETTING, userSetting).apply();
    }

    /** Puts the server at the front of the saved list, removing an earlier copy. */
    static void saveAddressAndPortToLocal(String address, String port) {
        ServerParam server = new ServerParam(address, port);
        List<ServerParam> servers = getSavedServers();
        servers.remove(server);
        servers.add(0, server);
        save(servers);
    }

    /** The saved servers, newest first; never null. */
    static List<ServerParam> getSavedServers() {
        List<ServerParam> servers = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY_SERVERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                servers.add(new ServerParam(item.getString("address"), item.getString("port")));
            }
        } catch (JSONException ignored) {
            // An unreadable list counts as empty.
        }
        return servers;
    }

    static void deleteServer(ServerParam server) {
        List<ServerParam> servers = getSavedServers();
        if (servers.remove(server)) {
            save(servers);
        }
    }

    private static void save(List<ServerParam> servers) {
        JSONArray array = new JSONArray();
        try {
            for (ServerParam server : servers) {
                array.put(new JSONObject().put("address", server.mServerAddress).put("port", server.mServerPort));
            }
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers.
        }
        prefs().edit().putString(KEY_SERVERS, array.toString()).apply();
    }
}
