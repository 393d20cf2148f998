package com.drabefen.fastmeetingcloud.model.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.manager.application.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder with only the members this branch calls; the core branch brings the full class.
 * Keeps the server history in preferences, the newest first.
 */
class ServerHelper {
    private static final String PREFS = "server_setting";
    private static final String KEY_USER_SETTING = "user_server_setting";
    private static final String KEY_SERVERS = "saved_servers";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void saveAddressAndPortToLocal(String address, String port) {
        List<ServerParam> servers = getSavedServers();
        ServerParam server = new ServerParam(address, port);
        servers.remove(server);
        servers.add(0, server);
        save(servers);
    }

    static boolean getUserServerSetting() {
        return prefs().getBoolean(KEY_USER_SETTING, false);
    }

    static void setUserServerSetting(boolean userSetting) {
        prefs().edit().putBoolean(KEY_USER_SETTING, userSetting).apply();
    }

    static List<ServerParam> getSavedServers() {
        List<ServerParam> servers = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY_SERVERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                servers.add(new ServerParam(item.getString("address"), item.getString("port")));
            }
        } catch (JSONException ignored) {
        }
        return servers;
    }

    static void deleteServer(ServerParam server) {
        List<ServerParam> servers = getSavedServers();
        servers.remove(server);
        save(servers);
    }

    private static void save(List<ServerParam> servers) {
        JSONArray array = new JSONArray();
        try {
            for (ServerParam server : servers) {
                array.put(new JSONObject().put("address", server.mServerAddress).put("port", server.mServerPort));
            }
        } catch (JSONException ignored) {
        }
        prefs().edit().putString(KEY_SERVERS, array.toString()).apply();
    }
}
