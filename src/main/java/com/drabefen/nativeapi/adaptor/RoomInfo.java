package com.drabefen.nativeapi.adaptor;

/**
 * One meeting room as the server describes it. strRoomPassword is the only field the app fills
 * in, before it hands the room back through ConfDataContainer.setCurrentRoomInfo.
 */
public class RoomInfo {
    /**
     * Codes for productType.
     */
    public static final int PRODUCT_NORMAL = 0;
    public static final int PRODUCT_AUDIO = 1;

    /**
     * Codes for roomMode.
     */
    public static final byte ROOM_MODE_STANDARD = 0;
    public static final byte ROOM_MODE_CULTIVATE = 1;

    public long roomID;
    public String strRoomName;
    public String strNodeID;
    public long curUserCount;
    public long maxUserCount;
    /**
     * The local user's right in this room, one of RoomUserInfo.USERRIGHT_.
     */
    public byte userRight;
    public int verifyMode;
    public int productType;
    public byte roomMode;
    public boolean hasRoomPassword;
    public String strRoomPassword;
}
