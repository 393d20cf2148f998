/*
 * Eagerly created shared instance whose native methods look up room users by id or user name,
 * return the local user or its id, give total and online counts, and modify a user by id.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class UserManager {
    static private UserManager instance = new UserManager();
    public static UserManager getInstance(){
        return instance;
    }
    public native long getUserCount();
    public native long getOnlineUserCount();
    public native RoomUserInfo getLocalUser();
    public native long getLocalUserID();
    public native RoomUserInfo getUserByUserName(String userName);
    public native RoomUserInfo getUser(long userID);
    public native boolean modifyUser(long userID, RoomUserInfo userInfo);
}
