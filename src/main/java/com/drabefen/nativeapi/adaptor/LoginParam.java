package com.drabefen.nativeapi.adaptor;

public class LoginParam {
    public boolean setServerAddr;
    public String lastServerAddr;
    public String loginAddrLink;
    public String lastUserName;
    public String userPassword;
    public boolean loginWithUnRegister;
    public boolean saveUserPassword;
    public int userLoginType;
    public boolean exitNormalOnMeetingRoom;
    public long loginRoomID;

    /**
     * Strings start empty, so a read address can be compared without a null check. A new
     * parameter counts the last meeting as left normally.
     */
    public LoginParam(){
        lastServerAddr = "";
        loginAddrLink = "";
        lastUserName = "";
        userPassword = "";
        exitNormalOnMeetingRoom = true;
    }
}
