/*
 * Answers each user query from RoomServer; the online count is the total user count.
 */
package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native user list: the people of the room RoomServer has the local user in.
 */
@Implements(UserManager.class)
public class ShadowUserManager {

    @Implementation
    protected RoomUserInfo getLocalUser() {
        return RoomServer.get().getLocalUser();
    }

    @Implementation
    protected long getLocalUserID() {
        return RoomServer.get().localUserId();
    }

    @Implementation
    protected RoomUserInfo getUser(long userID) {
        return RoomServer.get().getUser(userID);
    }

    @Implementation
    protected long getUserCount() {
        return RoomServer.get().getUserCount();
    }

    @Implementation
    protected long getOnlineUserCount() {
        return RoomServer.get().getUserCount();
    }
}
