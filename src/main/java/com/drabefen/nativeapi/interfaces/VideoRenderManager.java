package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * Singleton over the native renderers that draw received video into a SurfaceView.
 */
public class VideoRenderManager {
    static private VideoRenderManager instance = new VideoRenderManager();
    private VideoRenderManager(){
    }
    public static VideoRenderManager getInstance(){
        return instance;
    }
    /**
     * Returns the render id to pass to MultiAvmp.startRecvMedia.
     */
    public native int addRemoteRender(long userID, byte mediaID, SurfaceView surfaceView, VideoRenderNotify notify);
    public native void setRemoteRenderDisplayMode(int renderID, int mode);
    public native void removeRemoteRender(int renderID);
    public native Bitmap getRemoteRenderPicture(int renderID);
}
