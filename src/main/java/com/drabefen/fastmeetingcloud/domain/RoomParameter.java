/*
 * Holds the fields of a room form as a plain bean: id and name, two passwords each with its own
 * on-off flag, a login type and a user limit. Every field has a getter and a setter, and no setter
 * checks or changes what it is given.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * The form of a room to create or edit, as HttpRequest.createOrEditRoomRequest sends it.
 */
public class RoomParameter {
    private String roomId;
    private String roomName;
    /**
     * The chair password is kept apart from its flag: it stays set even while enableChairPassword
     * is false, and only the flag says whether it applies.
     */
    private String chairPassword;
    private boolean enableChairPassword;
    /**
     * Works like the chair pair: enableMeetingPassword, not this value, says whether a room
     * password is in force.
     */
    private String roomPassword;
    private boolean enableMeetingPassword;
    /** verifyMode: 3 anonymous, 4 registered. */
    private int loginType;
    /**
     * No range is checked here, so 0 or a negative count is held as given.
     */
    private int maxUserCount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }

    public boolean isEnableChairPassword() {
        return enableChairPassword;
    }

    public void setEnableChairPassword(boolean enableChairPassword) {
        this.enableChairPassword = enableChairPassword;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public boolean isEnableMeetingPassword() {
        return enableMeetingPassword;
    }

    public void setEnableMeetingPassword(boolean enableMeetingPassword) {
        this.enableMeetingPassword = enableMeetingPassword;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }
}
