package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.nativeapi.adaptor.RoomInfo;

/**
 * A meeting room as a room list shows it: from the cloud's JSON (field names as the cloud sends
 * them) or from a private server's RoomInfo.
 */
public class MeetingRoomInfo {
    private long roomId;
    private String roomName;
    /** "1" when the room has a chair password. */
    private String ifChairPwd;
    /** "1" when the room has a room password. */
    private String ifRoomPwd;
    /** 3 anonymous users allowed, 4 registered users only, -1 unknown. */
    private int verifyMode = -1;
    private long maxUserCount;
    private long curUserCount;
    private byte userRight;
    private String regUserAttendURL;
    private String nonRegUserAttendURL;
    private String roomNodeId;

    public MeetingRoomInfo() {
    }

    public MeetingRoomInfo(RoomInfo roomInfo) {
        roomId = roomInfo.roomID;
        roomName = roomInfo.strRoomName;
        ifRoomPwd = roomInfo.hasRoomPassword ? "1" : "0";
        verifyMode = roomInfo.verifyMode;
        maxUserCount = roomInfo.maxUserCount;
        curUserCount = roomInfo.curUserCount;
        userRight = roomInfo.userRight;
        roomNodeId = roomInfo.strNodeID;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getIfChairPwd() {
        return ifChairPwd;
    }

    public String getIfRoomPwd() {
        return ifRoomPwd;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    public long getMaxUserCount() {
        return maxUserCount;
    }

    public long getCurUserCount() {
        return curUserCount;
    }

    public void setCurUserCount(long curUserCount) {
        this.curUserCount = curUserCount;
    }

    public byte getUserRight() {
        return userRight;
    }

    public String getRegUserAttendURL() {
        return regUserAttendURL;
    }

    public String getNonRegUserAttendURL() {
        return nonRegUserAttendURL;
    }

    public String getRoomNodeId() {
        return roomNodeId;
    }

    /** The row text of a room list. */
    @Override
    public String toString() {
        return roomName + " (" + roomId + ")";
    }
}
