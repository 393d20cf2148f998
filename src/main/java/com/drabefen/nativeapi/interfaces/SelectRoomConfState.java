package com.drabefen.nativeapi.interfaces;

/**
 * Not a singleton. Asks the logged-in meeting server for its room list; answers come through the
 * SelectRoomConfStateNotify given to initAction. objId is 0 when no handle is held.
 */
public class SelectRoomConfState {
    private int objId = 0;
    public SelectRoomConfState(){
    }
    public void initAction(SelectRoomConfStateNotify confNotify){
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
    public native int setUICallBack(SelectRoomConfStateNotify confNotify);
    public native void destroy(int objId);
    public native void selectRoom();
    public native void cancelSelectRoom();
}
