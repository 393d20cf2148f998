package com.drabefen.fastmeetingcloud.domain;

/**
 * The common cloud answer: result code (1 is success), message and, for room calls, the room.
 */
public class GsonCommon {
    private int resCode;
    private String resMessage;
    private MeetingRoomInfo roomInfo;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
