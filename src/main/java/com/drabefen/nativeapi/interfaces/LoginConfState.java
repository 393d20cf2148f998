package com.drabefen.nativeapi.interfaces;

/**
 * Not a singleton. One login session to the meeting server chosen in the login cache; answers
 * come through the LoginConfStateNotify given to initAction. objId is 0 when no handle is held.
 */
public class LoginConfState {
    private int objId = 0;
    public LoginConfState(){
    }
    /**
     * Must run before release can free anything, because release acts only on a non-zero handle.
     */
    public void initAction(LoginConfStateNotify confNotify){
        objId = setUICallBack(confNotify);
    }
    /**
     * Destroys once and resets the handle, so a second call does nothing.
     */
    public void release(){
        if(0 != objId){
            destroy(objId);
            objId = 0;
        }
    }
    public native int setUICallBack(LoginConfStateNotify confNotify);
    public native void destroy(int objId);
    /**
     * Opens the session and asks whether the client must be updated (name as the core spells it).
     */
    public native void cheakUpdate();
    public native void loginServer();
    public native void cancelLogin();
}
