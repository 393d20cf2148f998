package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the cloud's account and room-lookup API, as paths of {@link CloudHttpServer}:
 * the OAuth token (password and refresh grants; the client is res/xml/network.xml's), the current
 * user, the room lists (all rooms, the user's own), the product-expiry reminder and the open room
 * info, and registration by mobile number (a verify code, then the account, whose password goes
 * out by SMS: {@link #lastSms}). Accounts are those of the default (cloud) meeting server
 * (ServerBook), with the optional data-file keys "level", "company", "productDaysLeft" (at 0 or
 * below the product has ended, and RoomServer refuses the account's room entries) and "locked"
 * (true: its valid tokens are refused with 403 access_denied); rooms
 * are RoomServer's rooms of that server, with the optional keys "owner" and "company" (or the
 * entry CloudRooms keeps for a room it created or changed). A request whose Bearer token is unknown
 * or expired gets 403.
 */
public final class CloudAccounts {

    /** The OAuth client the app is configured with (res/xml/network.xml). */
    private static final String CLIENT = "meeting-android:local-client-secret";
    /** A product this close to its end (days) is reminded of. */
    private static final int REMIND_DAYS = 30;

    /** The verify codes sent and not used yet, by mobile number; the last SMS sent to each number. */
    private static final Map<String, String> verifyCodes = new HashMap<>();
    private static final Map<String, String> sms = new HashMap<>();
    private static final Random random = new Random();
    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static int issued;

    private CloudAccounts() {
    }

    static synchronized void reset() {
        accessTokens.clear();
        refreshTokens.clear();
        verifyCodes.clear();
        sms.clear();
    }

    /** The last SMS the cloud sent to this mobile number (verify code, new password), or null. */
    public static synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /** Every access token given so far expires (refresh tokens stay valid). */
    public static synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    static void routes() {
        CloudHttpServer.authRoute("/oauth2/token", CloudAccounts::token);
        CloudHttpServer.authRoute("/api/users/myself", (body, auth) -> withUser(auth, CloudAccounts::myself));
        CloudHttpServer.authRoute("/security/roomlookupservice/having",
                (body, auth) -> withUser(auth, user -> rooms(user, CloudHttpServer.form(body), false)));
        CloudHttpServer.authRoute("/security/roomlookupservice/mycreate",
                (body, auth) -> withUser(auth, user -> rooms(user, CloudHttpServer.form(body), true)));
        CloudHttpServer.authRoute("/security/productservice/remind", (body, auth) -> withUser(auth, CloudAccounts::remind));
        CloudHttpServer.authRoute("/open/rooms/getroominfo", CloudAccounts::openRoomInfo);
        CloudRooms.routes();
        CloudHttpServer.authRoute("/open/smsservice/getverifycode", CloudAccounts::verifyCode);
        CloudHttpServer.authRoute("/open/users/v2", CloudAccounts::register);
    }

    static String cloudServer() {
        for (ServerBook.Server s : ServerBook.servers()) {
            if (s.isDefault) {
                return s.address;
            }
        }
        throw new IllegalStateException("the data file names no default server");
    }

    static boolean isClient(String auth) {
        return ("Basic " + Base64.getEncoder().encodeToString(CLIENT.getBytes(StandardCharsets.UTF_8))).equals(auth);
    }

    /** POST /oauth2/token: grant_type password (username, password) or refresh_token. */
    private static synchronized Object[] token(String body, String auth) throws Exception {
        Map<String, String> form = CloudHttpServer.form(body);
        String user;
        if ("password".equals(form.get("grant_type"))) {
            if (!isClient(auth)) {
                return new Object[]{401, CloudHttpServer.error("invalid_client")};
            }
            ServerBook.Account account = ServerBook.account(cloudServer(), String.valueOf(form.get("username")));
            if (account == null || !account.password.equals(form.get("password"))) {
                return new Object[]{400, CloudHttpServer.error("invalid_grant")};
            }
            user = account.user;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            user = refreshTokens.get(String.valueOf(form.get("refresh_token")));
            if (user == null) {
                return new Object[]{400, CloudHttpServer.error("invalid_grant")};
            }
        } else {
            return new Object[]{400, CloudHttpServer.error("unsupported_grant_type")};
        }
        issued++;
        String access = "access-" + issued + "-" + user;
        String refresh = "refresh-" + issued + "-" + user;
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        return new Object[]{200, answer};
    }

    interface UserAnswer {
        Object[] answer(String user) throws Exception;
    }

    /** Answers for the token's user, or 403 for an unknown or expired token or a locked account. */
    static Object[] withUser(String auth, UserAnswer answer) throws Exception {
        String user;
        synchronized (CloudAccounts.class) {
            user = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
        }
        JsonObject data = user == null ? null : entry("accounts", "user", user);
        if (data != null && data.has("locked") && data.get("locked").getAsBoolean()) {
            return new Object[]{403, CloudHttpServer.error("access_denied")};
        }
        return user == null ? new Object[]{403, CloudHttpServer.error("invalid_token")} : answer.answer(user);
    }

    /** The data-file entry of an account or room, or an empty object. */
    static JsonObject entry(String section, String key, String value) {
        if ("rooms".equals(section) && CloudRooms.changed(value) != null) {
            return CloudRooms.changed(value);
        }
        for (JsonElement e : MeetingServer.data().getAsJsonArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)
                    && (!o.has("server") || !"accounts".equals(section) || o.get("server").getAsString().equals(cloudServer()))) {
                return o;
            }
        }
        return new JsonObject();
    }

    private static Object[] myself(String user) {
        ServerBook.Account account = ServerBook.account(cloudServer(), user);
        JsonObject data = entry("accounts", "user", user);
        JsonObject answer = new JsonObject();
        answer.addProperty("userName", user);
        answer.addProperty("nickName", account.nickname);
        answer.addProperty("userLevel", data.has("level") ? data.get("level").getAsString() : "3");
        answer.addProperty("companyId", data.has("company") ? data.get("company").getAsInt() : 0);
        return new Object[]{200, answer};
    }

    /** The cloud's rooms whose name holds roomName (all when absent), or the user's own; at most pageSize. */
    private static Object[] rooms(String user, Map<String, String> form, boolean mine) {
        String name = form.get("roomName");
        int pageSize = Integer.parseInt(form.get("pageSize"));
        JsonArray list = new JsonArray();
        for (RoomInfo room : RoomServer.get().roomsOn(cloudServer())) {
            JsonObject data = entry("rooms", "id", String.valueOf(room.roomID));
            boolean own = data.has("owner") && data.get("owner").getAsString().equals(user);
            if ((mine && !own) || (name != null && !room.strRoomName.contains(name)) || list.size() >= pageSize) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("roomId", room.roomID);
            o.addProperty("roomName", room.strRoomName);
            o.addProperty("roomNodeId", room.strNodeID);
            o.addProperty("ifRoomPwd", room.hasRoomPassword ? "1" : "0");
            o.addProperty("maxUserCount", room.maxUserCount);
            o.addProperty("curUserCount", room.curUserCount);
            o.addProperty("userRight", own ? 3 : room.userRight);
            list.add(o);
        }
        return new Object[]{200, list};
    }

    /** A reminder when the user's product ends within REMIND_DAYS or has ended. */
    private static Object[] remind(String user) {
        JsonObject data = entry("accounts", "user", user);
        JsonObject answer = new JsonObject();
        if (data.has("productDaysLeft") && data.get("productDaysLeft").getAsInt() <= REMIND_DAYS) {
            int days = data.get("productDaysLeft").getAsInt();
            answer.addProperty("remind", true);
            answer.addProperty("content", days > 0 ? "Your meeting product ends in " + days + " days."
                    : "Your meeting product has ended.");
        } else {
            answer.addProperty("remind", false);
        }
        return new Object[]{200, answer};
    }

    /** Whether the account that enters a room (the login cache's last user) has a product that has ended. */
    static boolean productEnded() {
        LoginParam login = ConfDataContainer.getInstance().getLoginInfoFromCache();
        JsonObject data = entry("accounts", "user", login == null ? null : login.lastUserName);
        return data.has("productDaysLeft") && data.get("productDaysLeft").getAsInt() <= 0;
    }

    /** POST /open/rooms/getroominfo (client auth): what is open about a room; 400 for none. */
    private static Object[] openRoomInfo(String body, String auth) throws Exception {
        if (!isClient(auth)) {
            return new Object[]{401, CloudHttpServer.error("invalid_client")};
        }
        String id = CloudHttpServer.form(body).get("roomId");
        for (RoomInfo room : RoomServer.get().roomsOn(cloudServer())) {
            if (String.valueOf(room.roomID).equals(id)) {
                JsonObject data = entry("rooms", "id", id);
                JsonObject answer = new JsonObject();
                answer.addProperty("roomId", room.roomID);
                answer.addProperty("roomName", room.strRoomName);
                answer.addProperty("companyId", data.has("company") ? data.get("company").getAsInt() : 0);
                return new Object[]{200, answer};
            }
        }
        return new Object[]{400, CloudHttpServer.error("no such room")};
    }

    private static Object[] result(int resCode, String resMessage) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resCode", resCode);
        answer.addProperty("resMessage", resMessage);
        return new Object[]{200, answer};
    }

    /** POST /open/smsservice/getverifycode (client auth): sends a 6-digit code to a free mobile number. */
    private static synchronized Object[] verifyCode(String body, String auth) throws Exception {
        if (!isClient(auth)) {
            return new Object[]{401, CloudHttpServer.error("invalid_client")};
        }
        String mobile = String.valueOf(CloudHttpServer.form(body).get("mobile"));
        if (!mobile.matches("\\d{11}")) {
            return result(-1, "Enter a mobile number of 11 digits.");
        }
        if (ServerBook.account(cloudServer(), mobile) != null) {
            return result(-1, "This mobile number is already registered.");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(mobile, code);
        sms.put(mobile, "Your verify code is " + code + ".");
        return result(1, "success");
    }

    /**
     * POST /open/users/v2 (client auth): with the code last sent to the number, makes the account
     * (user name: the number) on the cloud server and sends its password by SMS.
     */
    private static synchronized Object[] register(String body, String auth) throws Exception {
        if (!isClient(auth)) {
            return new Object[]{401, CloudHttpServer.error("invalid_client")};
        }
        Map<String, String> form = CloudHttpServer.form(body);
        String mobile = String.valueOf(form.get("mobile"));
        String code = verifyCodes.get(mobile);
        if (code == null || !code.equals(form.get("verifyCode"))) {
            return result(-1, "The verify code is wrong.");
        }
        verifyCodes.remove(mobile);
        String password = String.format("%08d", random.nextInt(100000000));
        ServerBook.addAccount(new ServerBook.Account(mobile, password, mobile, cloudServer()));
        sms.put(mobile, "Your account " + mobile + " is ready. Password: " + password);
        return result(1, "success");
    }
}
