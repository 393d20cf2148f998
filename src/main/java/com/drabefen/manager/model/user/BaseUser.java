package com.drabefen.manager.model.user;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * One person in the room.
 * Placeholder for the class another issue writes; only the members this branch uses.
 */
public class BaseUser {
    private final RoomUserInfo info;

    public BaseUser(RoomUserInfo info) {
        this.info = info;
    }

    public long getUserID() {
        return info.userID;
    }

    public String getNickName() {
        return info.strNickName;
    }

    public boolean isMainSpeakerDone() {
        return info.dataState == RoomUserInfo.STATE_DONE;
    }

    public boolean isMediaShareNone() {
        return info.mediaShareState == RoomUserInfo.MEDIA_SHARE_NONE;
    }
}
