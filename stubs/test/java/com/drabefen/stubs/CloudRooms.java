package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud's room service, as paths of {@link CloudHttpServer}: create, update,
 * room info and delete of the rooms of the default (cloud) meeting server. The rooms are
 * RoomServer's, so a created room can be entered and a deleted one is gone; what only the cloud
 * knows (owner, company, verify mode, chair password) is the data file's room entry, or the
 * entry this class keeps once a room is created or changed. Only a room's owner may change or
 * delete it. Answers carry resCode (1 success, -1 refused with resMessage) and roomInfo.
 */
public final class CloudRooms {

    private static final Map<String, JsonObject> entries = new HashMap<>();

    private CloudRooms() {
    }

    static synchronized void reset() {
        entries.clear();
    }

    /** The cloud entry of a room created or changed here, or null. */
    static synchronized JsonObject changed(String roomId) {
        return entries.get(roomId);
    }

    static void routes() {
        CloudHttpServer.authRoute("/security/roomservice/create", (body, auth) ->
                CloudAccounts.withUser(auth, user -> create(user, CloudHttpServer.form(body))));
        CloudHttpServer.authRoute("/security/roomservice/update", (body, auth) ->
                CloudAccounts.withUser(auth, user -> update(user, CloudHttpServer.form(body))));
        CloudHttpServer.authRoute("/security/roomservice/getroominfo", (body, auth) ->
                CloudAccounts.withUser(auth, user -> roomInfo(user, CloudHttpServer.form(body).get("roomId"))));
        CloudHttpServer.authRoute("/security/roomservice/delete", (body, auth) ->
                CloudAccounts.withUser(auth, user -> delete(user, CloudHttpServer.form(body).get("roomId"))));
    }

    private static Object[] answer(int resCode, String resMessage, JsonObject roomInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resCode", resCode);
        answer.addProperty("resMessage", resMessage);
        if (roomInfo != null) {
            answer.add("roomInfo", roomInfo);
        }
        return new Object[]{200, answer};
    }

    private static RoomInfo room(String roomId) {
        for (RoomInfo room : RoomServer.get().roomsOn(CloudAccounts.cloudServer())) {
            if (String.valueOf(room.roomID).equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    /** The form's error, or null: a name, verify mode 3 or 4 and a maximum of at least 1. */
    private static String formError(Map<String, String> form) {
        String name = form.get("roomName");
        if (name == null || name.trim().isEmpty()) {
            return "The room needs a name.";
        }
        if (!"3".equals(form.get("verifyMode")) && !"4".equals(form.get("verifyMode"))) {
            return "Unknown verify mode.";
        }
        if (Integer.parseInt(form.get("maxUserCount")) < 1) {
            return "The room needs room for at least one person.";
        }
        return null;
    }

    /** The new value of a password: "0" removes it, "1" sets the given one, absent keeps it (null). */
    private static String password(Map<String, String> form, String flag, String field) {
        return "0".equals(form.get(flag)) ? "" : "1".equals(form.get(flag)) ? form.get(field) : null;
    }

    private static synchronized Object[] create(String user, Map<String, String> form) {
        String error = formError(form);
        if (error != null) {
            return answer(-1, error, null);
        }
        String roomPassword = password(form, "ifRoomPwd", "password");
        long id = RoomServer.get().addRoom(CloudAccounts.cloudServer(), form.get("roomName"),
                roomPassword == null ? "" : roomPassword, Long.parseLong(form.get("maxUserCount")),
                Integer.parseInt(form.get("verifyMode")));
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("owner", user);
        JsonObject account = CloudAccounts.entry("accounts", "user", user);
        entry.addProperty("company", account.has("company") ? account.get("company").getAsInt() : 0);
        entries.put(String.valueOf(id), entry);
        change(entry, form);
        return answer(1, "success", info(user, String.valueOf(id)));
    }

    /** Keeps the cloud's part of a change: verify mode and chair password. */
    private static void change(JsonObject entry, Map<String, String> form) {
        entry.addProperty("verifyMode", Integer.parseInt(form.get("verifyMode")));
        String chair = password(form, "ifChairPwd", "chairPassword");
        if (chair != null) {
            entry.addProperty("chairPassword", chair);
        }
    }

    /** The entry of a room the user owns, a copy of the data file's kept from now on; null if not hers. */
    private static JsonObject owned(String user, String roomId) {
        JsonObject entry = CloudAccounts.entry("rooms", "id", roomId);
        if (!entry.has("owner") || !entry.get("owner").getAsString().equals(user)) {
            return null;
        }
        if (!entries.containsKey(roomId)) {
            entries.put(roomId, entry = entry.deepCopy());
        }
        return entry;
    }

    private static synchronized Object[] update(String user, Map<String, String> form) {
        String roomId = form.get("roomId");
        if (room(roomId) == null) {
            return answer(-1, "The room does not exist.", null);
        }
        String error = formError(form);
        JsonObject entry = owned(user, roomId);
        if (error != null || entry == null) {
            return answer(-1, error != null ? error : "Only the room's owner can change it.", null);
        }
        change(entry, form);
        RoomServer.get().changeRoom(Long.parseLong(roomId), form.get("roomName"),
                password(form, "ifRoomPwd", "password"), Long.parseLong(form.get("maxUserCount")),
                Integer.parseInt(form.get("verifyMode")));
        return answer(1, "success", info(user, roomId));
    }

    private static synchronized Object[] roomInfo(String user, String roomId) {
        JsonObject info = info(user, roomId);
        return info == null ? answer(-1, "The room does not exist.", null) : answer(1, "success", info);
    }

    private static synchronized Object[] delete(String user, String roomId) {
        if (room(roomId) == null) {
            return answer(-1, "The room does not exist.", null);
        }
        if (owned(user, roomId) == null) {
            return answer(-1, "Only the room's owner can delete it.", null);
        }
        RoomServer.get().removeRoom(Long.parseLong(roomId));
        return answer(1, "success", null);
    }

    /** A room as the user sees it (the owner is its chair), or null when there is none. */
    private static JsonObject info(String user, String roomId) {
        RoomInfo room = room(roomId);
        if (room == null) {
            return null;
        }
        JsonObject entry = CloudAccounts.entry("rooms", "id", roomId);
        boolean own = entry.has("owner") && entry.get("owner").getAsString().equals(user);
        String chair = entry.has("chairPassword") ? entry.get("chairPassword").getAsString() : "";
        String link = "http://127.0.0.1:" + CloudHttpServer.PORT + "/rooms/" + room.roomID + "?user=";
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.roomID);
        o.addProperty("roomName", room.strRoomName);
        o.addProperty("roomNodeId", room.strNodeID);
        o.addProperty("ifChairPwd", chair.isEmpty() ? "0" : "1");
        o.addProperty("ifRoomPwd", room.hasRoomPassword ? "1" : "0");
        o.addProperty("verifyMode", entry.has("verifyMode") ? entry.get("verifyMode").getAsInt() : 3);
        o.addProperty("maxUserCount", room.maxUserCount);
        o.addProperty("curUserCount", room.curUserCount);
        o.addProperty("userRight", own ? 3 : room.userRight);
        o.addProperty("regUserAttendURL", link + "registered");
        o.addProperty("nonRegUserAttendURL", link + "anonymous");
        return o;
    }
}
