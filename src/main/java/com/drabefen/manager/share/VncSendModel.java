/*
 * Holds the local user's sharing flag and forwards a user's sharing state to a
 * MeetingRoomConfState, as a lazily created single instance.
 */
package com.drabefen.manager.share;

import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

public class VncSendModel {

    MeetingRoomConfState meetingRoomConfState;

    public static final long SHARE_VNC_RECEIVE = -11110;

    /**
     * Used by VncSendService as the share-list id of the entry for the local user's own sent
     * screen.
     */
    public static final long SHARE_VNC_SEND = -11111;

    private static VncSendModel instance = null;

    private boolean isVnc = false;

    public static VncSendModel getInstance() {
        if (instance == null) {
            instance = new VncSendModel();
        }
        return instance;
    }

    public void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * setMeetingRoomConfState must run first, because the field starts out null.
     */
    public void setUserVNCState(long userID, byte state) {
        this.meetingRoomConfState.userVNCState(userID, state);
    }

    public boolean isVnc() {
        return isVnc;
    }

    public void setVncState(boolean isVnc) {
        this.isVnc = isVnc;
    }

    /**
     * Request code VncSendService passes with the capture-permission prompt, so the activity can
     * match the result.
     */
    public static final int PERMISSION_CODE = 1;

    /**
     * Dropping the instance also drops the sharing flag and the conf-state reference.
     */
    public static void releaseObj() {
        if (instance != null)
            instance = null;
    }
}
