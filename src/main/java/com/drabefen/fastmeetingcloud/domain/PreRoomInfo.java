package com.drabefen.fastmeetingcloud.domain;

/**
 * What the cloud tells of a room before entering it (POST /open/rooms/getroominfo).
 */
public class PreRoomInfo {
    private long roomId;
    private String roomName;
    private int companyId;

    public int getCompanyId() {
        return companyId;
    }
}
