package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the room part of the meeting server and for the room side of the native core
 * (MeetingRoomConfState, UserManager, the current room of ConfDataContainer). It holds the rooms of
 * the "rooms" section of stubs/server-data.json with the people in them and their states. Requests
 * of the app are checked and applied on the main looper after the call returns, and answered to
 * every registered MeetingRoomConfStateNotify as a server would. The public methods act as the
 * other people of the room. The local camera's samples (VideoDevice) come in as his video.
 */
public final class RoomServer {

    /** Result codes of a refused entry, as ProtocolError names them; sent with onCloseRoom. */
    public static final int RESULT_PASSWORDERROR = 0x2101;
    public static final int RESULT_ROOMNOTFOUND = 0x2102;
    public static final int RESULT_ROOMOVERFLOW = 0x2103;
    public static final int RESULT_NEEDROOMPASSWORD = 0x2109;
    public static final int RESULT_ROOMLOCKED = 0x210A;
    public static final int RESULT_ROOMOFF = 0x210C;
    public static final int RESULT_PRODUCTSRVSTOPED = 0x2113;

    private static RoomServer instance;
    private static final Gson GSON = new Gson();

    /** One room with its people; the app gets copies of their RoomUserInfo, as over a wire. */
    private static final class Room {
        RoomInfo info = new RoomInfo();
        String server;
        String password;
        boolean open;
        boolean locked;
        boolean chat;
        byte localRight;
        RoomWndState wnd = new RoomWndState();
        final Map<Long, RoomUserInfo> people = new LinkedHashMap<>();
        final Map<Long, List<String>> inbox = new LinkedHashMap<>();
    }

    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, MeetingRoomConfStateNotify> handles = new LinkedHashMap<>();
    private final Set<Long> audioReceived = new HashSet<>();
    /** The last video frame of each sender, as the others receive it. */
    private final Map<Long, byte[]> frames = new HashMap<>();
    private int nextHandle = 1;
    /** The room chosen by ConfDataContainer.setCurrentRoomInfo*, and the room entered. */
    private Room current;
    private Room entered;
    /** The layout a share replaced, given back when the share stops. */
    private RoomWndState layoutBeforeShare;
    private long localId;

    private RoomServer() {
        JsonElement section = MeetingServer.data().get("rooms");
        if (section != null) {
            for (JsonElement element : section.getAsJsonArray()) {
                Room room = readRoom(element.getAsJsonObject());
                rooms.put(room.info.roomID, room);
            }
        }
    }

    public static synchronized RoomServer get() {
        if (instance == null) {
            instance = new RoomServer();
        }
        return instance;
    }

    /** Forgets all rooms and clients; the next use reads the data file again. */
    public static synchronized void reset() {
        instance = null;
        MeetingServer.reset();
    }

    // ---- the other people of the room (the Java API of the stand-in) ----

    /** The local user's id in the room entered, 0 outside a room. */
    public long localUserId() {
        return entered == null ? 0 : localId;
    }

    /** A person of the room the local user is in, or null. */
    public RoomUserInfo person(long userId) {
        return entered == null ? null : entered.people.get(userId);
    }

    /** Someone enters the room the local user is in. */
    public void join(final long userId, final String nickName, final byte userRight) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (entered == null || entered.people.containsKey(userId)) {
                    return;
                }
                RoomUserInfo info = newPerson(userId, nickName, userRight);
                entered.people.put(userId, info);
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onUserEnter(sent(info));
                }
            }
        });
    }

    public void leave(final long userId) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (entered != null && userId != localId && entered.people.remove(userId) != null) {
                    for (MeetingRoomConfStateNotify notify : notifies()) {
                        notify.onUserLeave(userId);
                    }
                }
            }
        });
    }

    /** Someone starts or stops speaking; with the local user's id this is the chair's grant. */
    public void speak(long userId, boolean on) {
        applyAudio(userId, on ? RoomUserInfo.STATE_DONE : RoomUserInfo.STATE_NONE, true);
    }

    /** Someone turns a camera on or off. */
    public void video(long userId, byte channelId, boolean on) {
        applyVideo(userId, channelId, on ? RoomUserInfo.STATE_DONE : RoomUserInfo.STATE_NONE, true);
    }

    /** Someone sends a chat message; dstUserId 0 is everyone. */
    public void sendChat(final long fromUserId, final long dstUserId, final String text) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                deliverChat(fromUserId, dstUserId, text);
            }
        });
    }

    /** The chat texts a person of the room has received. */
    public List<String> chatReceived(long userId) {
        List<String> texts = entered == null ? null : entered.inbox.get(userId);
        return texts == null ? new ArrayList<String>() : texts;
    }

    /** Someone becomes main speaker (the chair's grant); with the local user's id too. */
    public void grantMainSpeaker(long userId) {
        applyData(userId, RoomUserInfo.STATE_DONE, true);
    }

    public void kickLocalUser() {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (entered != null) {
                    leaveRoom();
                    for (MeetingRoomConfStateNotify notify : notifies()) {
                        notify.onUserKicked(localId);
                    }
                }
            }
        });
    }

    public void closeRoom(final int reason) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (entered != null) {
                    entered.open = false;
                    leaveRoom();
                    for (MeetingRoomConfStateNotify notify : notifies()) {
                        notify.onCloseRoom(reason);
                    }
                }
            }
        });
    }

    /** The link to the server is lost; the core tries again for timeout ms. */
    public void loseSession(final long timeout) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onSessionReconnecting(timeout);
                }
            }
        });
    }

    public void restoreSession(final long totalTimeout) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onSessionReconnected(totalTimeout);
                }
            }
        });
    }

    /** The session ends; the local user is out of the room. */
    public void dropSession(final long reason) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onSessionClosed(reason);
                }
            }
        });
    }

    /**
     * The chair (another person) chooses the room's layout: "video", "whiteboard", "screen" or
     * "media"; split 4 is the four-way video.
     */
    public void showLayout(final String layout, final int split) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (entered == null) {
                    return;
                }
                entered.wnd = wnd(layout, split);
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onWndState(copy(entered.wnd), false, true);
                }
            }
        });
    }

    /** Whether the app receives that user's voice (ConfDataContainer.startRecvUserAudio). */
    public boolean isReceivingAudio(long userId) {
        return audioReceived.contains(userId);
    }

    /** The last video frame that person sent to the room, or null. */
    public byte[] lastFrame(long userId) {
        return frames.get(userId);
    }

    /** The rooms of the server at this address (copies, with their current head count). */
    public synchronized List<RoomInfo> roomsOn(String serverAddress) {
        List<RoomInfo> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.server.isEmpty() || room.server.equalsIgnoreCase(serverAddress)) {
                RoomInfo info = new RoomInfo();
                info.roomID = room.info.roomID;
                info.strRoomName = room.info.strRoomName;
                info.strNodeID = room.info.strNodeID;
                info.maxUserCount = room.info.maxUserCount;
                info.curUserCount = room.people.size();
                info.userRight = room.localRight;
                info.verifyMode = room.info.verifyMode;
                info.hasRoomPassword = room.info.hasRoomPassword;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The server adds an empty room (as the cloud creates one) on the server at this address; its
     * number is the next free one of at least five digits, so it can be joined by number.
     */
    public synchronized long addRoom(String serverAddress, String name, String password, long maxUsers, int verifyMode) {
        long id = 10001;
        for (long roomId : rooms.keySet()) {
            id = Math.max(id, roomId + 1);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("nodeId", "node-" + id);
        json.addProperty("server", serverAddress);
        rooms.put(id, readRoom(json));
        changeRoom(id, name, password, maxUsers, verifyMode);
        return id;
    }

    /**
     * The server changes a room (as its owner edits it); a null password keeps the room's own, an
     * empty one removes it. False when there is no such room.
     */
    public synchronized boolean changeRoom(long roomId, String name, String password, long maxUsers, int verifyMode) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        room.info.strRoomName = name;
        if (password != null) {
            room.password = password;
            room.info.hasRoomPassword = !password.isEmpty();
        }
        room.info.maxUserCount = maxUsers;
        room.info.verifyMode = verifyMode;
        return true;
    }

    /** The server removes a room (as its owner deletes it). */
    public synchronized void removeRoom(long roomId) {
        rooms.remove(roomId);
    }

    // ---- ConfDataContainer (room part) ----

    /** Chooses a room of the logged-in server; false when the server has no such room. */
    boolean setCurrentRoomInfoByRoomID(long roomId) {
        Room room = rooms.get(roomId);
        current = room != null && onChosenServer(room) ? room : null;
        return current != null;
    }

    /** Chooses the room again, with the password the app filled in. */
    boolean setCurrentRoomInfo(RoomInfo info) {
        if (info == null || !setCurrentRoomInfoByRoomID(info.roomID)) {
            return false;
        }
        current.info.strRoomPassword = info.strRoomPassword;
        return true;
    }

    RoomInfo getCurrentRoomInfo() {
        if (current == null) {
            return null;
        }
        current.info.curUserCount = current.people.size();
        return current.info;
    }

    void exitMeetingRoom() {
        leaveRoom();
        current = null;
    }

    void setRecvUserAudio(long userId, boolean receive) {
        if (receive) {
            audioReceived.add(userId);
        } else {
            audioReceived.remove(userId);
        }
    }

    // ---- UserManager ----

    RoomUserInfo getLocalUser() {
        return sent(person(localId));
    }

    RoomUserInfo getUser(long userId) {
        return sent(person(userId));
    }

    long getUserCount() {
        return entered == null ? 0 : entered.people.size();
    }

    // ---- VideoDevice ----

    /** A camera sample of the local user; the room takes it while his camera is on. */
    void videoSample(byte[] data, int dataSize) {
        final byte[] frame = Arrays.copyOf(data, dataSize);
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                RoomUserInfo local = person(localId);
                VideoChannel camera = local == null ? null : local.vclmgr.get((byte) 0);
                if (camera != null && camera.state == RoomUserInfo.STATE_DONE) {
                    frames.put(localId, frame);
                }
            }
        });
    }

    // ---- MeetingRoomConfState ----

    int register(MeetingRoomConfStateNotify notify) {
        int handle = nextHandle++;
        handles.put(handle, notify);
        return handle;
    }

    void unregister(int handle) {
        handles.remove(handle);
    }

    /** Enters the current room, or sends its state again when the local user is in it. */
    void startMainMeetingRoom(final int handle) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                MeetingRoomConfStateNotify notify = handles.get(handle);
                if (notify == null) {
                    return;
                }
                int refusal = checkEntry(current);
                if (refusal != 0) {
                    notify.onCloseRoom(refusal);
                    return;
                }
                if (entered != current) {
                    enter(current);
                }
                notify.onSetRoomMode(entered.info.roomMode);
                List<RoomUserInfo> people = new ArrayList<>();
                for (RoomUserInfo info : entered.people.values()) {
                    people.add(sent(info));
                }
                notify.onUserEnter(people.toArray(new RoomUserInfo[0]));
                notify.onRoomEnableChat(entered.chat);
                notify.onWndState(copy(entered.wnd), false, true);
            }
        });
    }

    void exitMainMeetingRoom() {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });
    }

    /** A layout change; only the chair or the main speaker may make it, others get the old one. */
    void wndState(final RoomWndState state, final boolean b) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                if (entered == null) {
                    return;
                }
                RoomUserInfo local = entered.people.get(localId);
                if (local.userRight == RoomUserInfo.USERRIGHT_CHAIR || local.dataState == RoomUserInfo.STATE_DONE) {
                    entered.wnd = copy(state);
                }
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onWndState(copy(entered.wnd), b, true);
                }
            }
        });
    }

    void userAudioState(long userId, byte state) {
        applyAudio(userId, state, false);
    }

    void userVideoState(long userId, byte channelId, byte state) {
        applyVideo(userId, channelId, state, false);
    }

    void userDataState(long userId, byte state) {
        applyData(userId, state, false);
    }

    void userVNCState(final long userId, final byte state) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                RoomUserInfo info = person(userId);
                if (info != null && userId == localId) {
                    info.vncState = state;
                    for (MeetingRoomConfStateNotify notify : notifies()) {
                        notify.onUserVncState(userId, state);
                    }
                }
            }
        });
    }

    void chatMsg(final long dstUserId, final String text) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                deliverChat(localId, dstUserId, text);
            }
        });
    }

    // ---- rules ----

    private int checkEntry(Room room) {
        if (room == null) {
            return RESULT_ROOMNOTFOUND;
        }
        if (!room.open) {
            return RESULT_ROOMOFF;
        }
        if (room == entered) {
            return 0;
        }
        if (CloudAccounts.productEnded()) {
            return RESULT_PRODUCTSRVSTOPED;
        }
        if (room.locked) {
            return RESULT_ROOMLOCKED;
        }
        if (room.password != null && !room.password.isEmpty()) {
            String given = room.info.strRoomPassword;
            if (given == null || given.isEmpty()) {
                return RESULT_NEEDROOMPASSWORD;
            }
            if (!room.password.equals(given)) {
                return RESULT_PASSWORDERROR;
            }
        }
        if (room.people.size() >= room.info.maxUserCount) {
            return RESULT_ROOMOVERFLOW;
        }
        return 0;
    }

    private void enter(Room room) {
        leaveRoom();
        long id = 1;
        for (long personId : room.people.keySet()) {
            id = Math.max(id, personId + 1);
        }
        LoginParam login = ConfDataContainer.getInstance().getLoginInfoFromCache();
        String name = login != null && login.lastUserName != null && !login.lastUserName.isEmpty()
                ? login.lastUserName : "Me";
        localId = id;
        room.people.put(id, newPerson(id, name, room.localRight));
        entered = room;
        layoutBeforeShare = null;
        BoardServer.setRoom(new BoardServer.Room() {
            @Override
            public long roomId() {
                return entered == null ? 0 : entered.info.roomID;
            }

            @Override
            public void userVncState(long userId, byte state) {
                shareState(userId, state, (byte) 0, (byte) 0, false);
            }

            @Override
            public void userMediaShare(long userId, byte type, byte state, byte audioEnabled) {
                shareState(userId, state, type, audioEnabled, true);
            }
        });
    }

    /** Another person's screen share or media share changes; the room tells everyone. */
    private void shareState(final long userId, final byte state, final byte type, final byte audio,
                            final boolean media) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                RoomUserInfo info = person(userId);
                if (info == null) {
                    return;
                }
                if (media) {
                    info.mediaShareState = state;
                } else {
                    info.vncState = state;
                }
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    if (media) {
                        notify.onUserMediaShare(userId, type, state, audio);
                    } else {
                        notify.onUserVncState(userId, state);
                    }
                }
                // The sharer's client puts its share in the room's layout and takes it out again.
                if (state != 0) {
                    if (layoutBeforeShare == null) {
                        layoutBeforeShare = entered.wnd;
                    }
                    entered.wnd = wnd(media ? "media" : "screen", 1);
                } else if (layoutBeforeShare != null) {
                    entered.wnd = layoutBeforeShare;
                    layoutBeforeShare = null;
                } else {
                    return;
                }
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onWndState(copy(entered.wnd), false, true);
                }
            }
        });
    }

    private void leaveRoom() {
        if (entered != null) {
            entered.people.remove(localId);
            entered = null;
            BoardServer.setRoom(null);
        }
        audioReceived.clear();
    }

    /** The local user may change himself (a listener may not speak or show video); the chair anyone. */
    private boolean mayChange(long userId, byte state) {
        RoomUserInfo local = person(localId);
        if (local == null) {
            return false;
        }
        if (local.userRight == RoomUserInfo.USERRIGHT_CHAIR) {
            return true;
        }
        return userId == localId && (state == RoomUserInfo.STATE_NONE || local.userRight != RoomUserInfo.USERRIGHT_LISTENER);
    }

    private void applyAudio(final long userId, final byte state, final boolean byServer) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                RoomUserInfo info = person(userId);
                if (info == null) {
                    return;
                }
                if (byServer || mayChange(userId, state)) {
                    info.audioChannel.state = state;
                }
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onUserAudioState(userId, info.audioChannel.state, (byte) 0);
                }
            }
        });
    }

    private void applyVideo(final long userId, final byte channelId, final byte state, final boolean byServer) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                RoomUserInfo info = person(userId);
                if (info == null) {
                    return;
                }
                VideoChannel channel = info.vclmgr.get(channelId);
                if (channel == null) {
                    channel = new VideoChannel();
                    channel.id = channelId;
                    channel.hasVideo = 1;
                    channel.name = "Camera " + channelId;
                    info.vclmgr.add(channel);
                    // The new channel reaches the app with the person, read again from UserManager.
                    for (MeetingRoomConfStateNotify notify : notifies()) {
                        notify.onUserAVInfoState(userId);
                    }
                }
                if (byServer || mayChange(userId, state)) {
                    channel.state = state;
                }
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onUserVideoState(userId, channel.state, channelId);
                }
            }
        });
    }

    /**
     * Main speaker: anyone but a listener may ask, only the chair may take or grant the role, and
     * the room has one main speaker at a time.
     */
    private void applyData(final long userId, final byte state, final boolean byServer) {
        MeetingServer.post(new Runnable() {
            @Override
            public void run() {
                RoomUserInfo info = person(userId);
                RoomUserInfo local = person(localId);
                if (info == null || local == null) {
                    return;
                }
                boolean allowed = byServer || local.userRight == RoomUserInfo.USERRIGHT_CHAIR
                        || (userId == localId && state != RoomUserInfo.STATE_DONE
                        && local.userRight != RoomUserInfo.USERRIGHT_LISTENER);
                if (allowed && state == RoomUserInfo.STATE_DONE) {
                    for (RoomUserInfo other : entered.people.values()) {
                        if (other != info && other.dataState == RoomUserInfo.STATE_DONE) {
                            other.dataState = RoomUserInfo.STATE_NONE;
                            for (MeetingRoomConfStateNotify notify : notifies()) {
                                notify.onUserDataState(other.userID, other.dataState);
                            }
                        }
                    }
                }
                if (allowed) {
                    info.dataState = state;
                }
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onUserDataState(userId, info.dataState);
                }
            }
        });
    }

    /** A message to everyone reaches all but its sender; the sender gets no echo. */
    private void deliverChat(long fromUserId, long dstUserId, String text) {
        if (entered == null || !entered.chat || !entered.people.containsKey(fromUserId)) {
            return;
        }
        for (RoomUserInfo person : entered.people.values()) {
            long id = person.userID;
            if (id == fromUserId || (dstUserId != 0 && dstUserId != id)) {
                continue;
            }
            if (id == localId) {
                ChatMsgInfo msg = new ChatMsgInfo();
                msg.srcUserID = fromUserId;
                msg.dstUserID = dstUserId;
                msg.msg = text.getBytes(StandardCharsets.UTF_8);
                msg.time = System.currentTimeMillis();
                for (MeetingRoomConfStateNotify notify : notifies()) {
                    notify.onChatMsg(msg);
                }
            } else {
                if (!entered.inbox.containsKey(id)) {
                    entered.inbox.put(id, new ArrayList<String>());
                }
                entered.inbox.get(id).add(text);
            }
        }
    }

    // ---- helpers ----

    private List<MeetingRoomConfStateNotify> notifies() {
        return new ArrayList<>(handles.values());
    }

    /** Rooms without a "server" belong to every server. */
    private boolean onChosenServer(Room room) {
        if (room.server == null || room.server.isEmpty()) {
            return true;
        }
        LoginParam login = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (login != null && login.setServerAddr) {
            return room.server.equalsIgnoreCase(login.lastServerAddr);
        }
        // No address set: the core uses the default (cloud) server.
        ServerBook.Server server = ServerBook.server(room.server);
        return server != null && server.isDefault;
    }

    private static RoomUserInfo newPerson(long userId, String nickName, byte userRight) {
        RoomUserInfo info = new RoomUserInfo();
        info.userID = userId;
        info.strUserName = nickName;
        info.strNickName = nickName;
        info.userRight = userRight;
        info.terminalType = RoomUserInfo.TERMINAL_MOBILE;
        info.enableChat = RoomUserInfo.STATE_BOOL_TRUE;
        VideoChannel camera = new VideoChannel();
        camera.name = "Camera 0";
        camera.hasVideo = 1;
        info.vclmgr.add(camera);
        return info;
    }

    /** A person as the app receives him: a copy, channels included, or null. */
    private static RoomUserInfo sent(RoomUserInfo info) {
        return GSON.fromJson(GSON.toJson(info), RoomUserInfo.class);
    }

    private static RoomWndState copy(RoomWndState state) {
        RoomWndState copy = new RoomWndState();
        copy.wndMode = state.wndMode;
        copy.dataType = state.dataType;
        copy.splitStyle = state.splitStyle;
        return copy;
    }

    private static Room readRoom(JsonObject json) {
        Room room = new Room();
        room.info.roomID = json.get("id").getAsLong();
        room.info.strRoomName = string(json, "name", "Room " + room.info.roomID);
        room.info.strNodeID = string(json, "nodeId", "");
        room.info.maxUserCount = json.has("maxUsers") ? json.get("maxUsers").getAsLong() : 16;
        room.info.productType = "audio".equals(string(json, "product", "")) ? RoomInfo.PRODUCT_AUDIO : RoomInfo.PRODUCT_NORMAL;
        room.info.roomMode = "cultivate".equals(string(json, "mode", "")) ? RoomInfo.ROOM_MODE_CULTIVATE : RoomInfo.ROOM_MODE_STANDARD;
        room.password = string(json, "password", "");
        room.info.hasRoomPassword = !room.password.isEmpty();
        room.server = string(json, "server", "");
        room.open = !json.has("open") || json.get("open").getAsBoolean();
        room.locked = json.has("locked") && json.get("locked").getAsBoolean();
        room.chat = !json.has("chat") || json.get("chat").getAsBoolean();
        room.localRight = json.has("localRight") ? json.get("localRight").getAsByte() : RoomUserInfo.USERRIGHT_ATTENDER;
        room.info.userRight = room.localRight;
        String layout = string(json, "layout", room.info.productType == RoomInfo.PRODUCT_AUDIO ? "whiteboard" : "video");
        room.wnd = wnd(layout, json.has("split") ? json.get("split").getAsInt() : 1);
        JsonArray people = json.has("people") ? json.getAsJsonArray("people") : new JsonArray();
        for (JsonElement element : people) {
            JsonObject p = element.getAsJsonObject();
            RoomUserInfo info = newPerson(p.get("id").getAsLong(), string(p, "nick", "User"),
                    p.has("right") ? p.get("right").getAsByte() : RoomUserInfo.USERRIGHT_ATTENDER);
            info.audioChannel.state = p.has("audio") ? p.get("audio").getAsByte() : 0;
            info.vclmgr.get((byte) 0).state = p.has("video") ? p.get("video").getAsByte() : 0;
            info.dataState = p.has("mainSpeaker") ? p.get("mainSpeaker").getAsByte() : 0;
            info.vncState = p.has("screenShare") ? p.get("screenShare").getAsByte() : 0;
            if (p.has("terminal")) {
                info.terminalType = p.get("terminal").getAsInt();
            }
            room.people.put(info.userID, info);
        }
        return room;
    }

    private static RoomWndState wnd(String layout, int split) {
        RoomWndState wnd = new RoomWndState();
        wnd.wndMode = "video".equals(layout) ? RoomWndState.WND_MODE_VIDEO : RoomWndState.WND_MODE_DATA;
        wnd.dataType = "screen".equals(layout) ? RoomWndState.DataType.DATA_TYPE_APPSHARE
                : "media".equals(layout) ? RoomWndState.DataType.DATA_TYPE_MEDIASHARE
                : "whiteboard".equals(layout) ? RoomWndState.DataType.DATA_TYPE_WB : RoomWndState.DataType.DATA_TYPE_NONE;
        wnd.splitStyle = split == 4 ? RoomWndState.SplitStyle.SPLIT_STYLE_4 : RoomWndState.SplitStyle.SPLIT_STYLE_1;
        return wnd;
    }

    private static String string(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }
}
