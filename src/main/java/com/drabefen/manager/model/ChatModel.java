package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The room's chat: the messages of this meeting, sent and received, in order. Observers get each
 * new ChatMsgInfo. One instance per meeting; MeetingRoomNotify.releaseObj drops it.
 */
public class ChatModel extends Observable {

    /** Destination id of a message to everyone. */
    public static final long USER_ID_SEND_MSG_TO_ALL = 0;

    private static ChatModel instance = null;

    private MeetingRoomConfState meetingRoomConfState;
    private final List<ChatMsgInfo> chatMsgs = new ArrayList<>();
    private boolean roomChatEnable = true;
    private boolean pubChatEnable = true;

    private ChatModel() {
    }

    public static ChatModel getInstance() {
        if (instance == null) {
            instance = new ChatModel();
        }
        return instance;
    }

    static void releaseObj() {
        if (instance != null) {
            instance.deleteObservers();
            instance = null;
        }
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    public List<ChatMsgInfo> getChatMsgs() {
        return chatMsgs;
    }

    /**
     * Whether the local user may send to everyone: the room allows chat and public chat, and the
     * local user is not barred.
     */
    public boolean isChatEnable() {
        UserModel userModel = UserModel.getInstance();
        return roomChatEnable && pubChatEnable && userModel.getLocalUser() != null
                && userModel.getLocalUser().getUserInfo().enableChat != 0;
    }

    /**
     * Sends a message; the room does not echo it, so it is added to the list here.
     *
     * @return false when the text is empty or chat is not allowed
     */
    public boolean sendMsg(long dstUserId, String text) {
        if (meetingRoomConfState == null || text == null || text.isEmpty() || !isChatEnable()) {
            return false;
        }
        long localId = UserManager.getInstance().getLocalUserID();
        meetingRoomConfState.chatMsg(dstUserId, localId, text);
        ChatMsgInfo msg = new ChatMsgInfo();
        msg.srcUserID = localId;
        msg.dstUserID = dstUserId;
        msg.msg = text.getBytes(StandardCharsets.UTF_8);
        msg.time = System.currentTimeMillis();
        addMsg(msg);
        return true;
    }

    void onChatMsg(ChatMsgInfo msg) {
        addMsg(msg);
    }

    void onRoomEnableChat(boolean enable) {
        roomChatEnable = enable;
    }

    void onRoomEnablePubChat(boolean enable) {
        pubChatEnable = enable;
    }

    private void addMsg(ChatMsgInfo msg) {
        chatMsgs.add(msg);
        setChanged();
        notifyObservers(msg);
    }
}
