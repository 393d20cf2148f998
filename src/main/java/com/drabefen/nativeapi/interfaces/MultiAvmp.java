package com.drabefen.nativeapi.interfaces;

/**
 * Singleton over the native receiving of other users' audio and video streams.
 */
public class MultiAvmp {
    static private MultiAvmp instance = new MultiAvmp();
    private MultiAvmp(){
    }
    public static MultiAvmp getInstance(){
        return instance;
    }
    public native void startRecvMedia(long userID, byte mediaType, byte mediaID, int renderID);
    public native void stopRecvMedia(long userID, byte mediaType, byte mediaID);
    public native void pauseRecvMedia(long userID, byte mediaType, byte mediaID, boolean pause);
}
