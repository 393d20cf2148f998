package com.drabefen.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the meeting servers and their accounts: the "servers" and "accounts" sections of
 * stubs/server-data.json, read again after each {@link MeetingServer#reset()}.
 */
public final class ServerBook {

    /** A meeting server; the default one is the cloud server config.xml names. */
    public static final class Server {
        public final String address;
        public final int port;
        public final boolean isDefault;

        Server(String address, int port, boolean isDefault) {
            this.address = address;
            this.port = port;
            this.isDefault = isDefault;
        }
    }

    /** An account on one server (by address). */
    public static final class Account {
        public final String user;
        public final String password;
        public final String nickname;
        public final String server;

        public Account(String user, String password, String nickname, String server) {
            this.user = user;
            this.password = password;
            this.nickname = nickname;
            this.server = server;
        }
    }

    private static JsonObject readFrom;
    private static final List<Server> servers = new ArrayList<>();
    private static final List<Account> accounts = new ArrayList<>();

    private ServerBook() {
    }

    private static void load() {
        JsonObject data = MeetingServer.data();
        if (data == readFrom) {
            return;
        }
        readFrom = data;
        servers.clear();
        accounts.clear();
        for (JsonElement e : data.getAsJsonArray("servers")) {
            JsonObject s = e.getAsJsonObject();
            servers.add(new Server(s.get("address").getAsString(), s.get("port").getAsInt(),
                    s.has("default") && s.get("default").getAsBoolean()));
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.add(new Account(a.get("user").getAsString(), a.get("password").getAsString(),
                    a.get("nickname").getAsString(), a.get("server").getAsString()));
        }
    }

    public static synchronized List<Server> servers() {
        load();
        return new ArrayList<>(servers);
    }

    /** The server at this address (any case), or null. */
    public static synchronized Server server(String address) {
        load();
        for (Server s : servers) {
            if (s.address.equalsIgnoreCase(address)) {
                return s;
            }
        }
        return null;
    }

    /** The account of this user on the server at this address, or null. */
    public static synchronized Account account(String serverAddress, String user) {
        load();
        for (Account a : accounts) {
            if (a.server.equalsIgnoreCase(serverAddress) && a.user.equals(user)) {
                return a;
            }
        }
        return null;
    }

    /** Adds an account (as a registration does). */
    public static synchronized void addAccount(Account account) {
        load();
        accounts.add(account);
    }
}
