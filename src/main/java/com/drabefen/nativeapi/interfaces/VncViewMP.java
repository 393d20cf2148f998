/*
 * Singleton wrapper for a native remote view drawn into an Android SurfaceView. startVncMP keeps
 * the int handle that startVncViewMP returns, and release passes it to destroy once, then resets
 * it to 0. The other native methods move or zoom the view, set its rect, feed data, set config
 * values and start or stop hosting.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Rect;
import android.view.SurfaceView;

public class VncViewMP {
    private int objId = 0;
    private VncViewMP(){
    }
    static private VncViewMP instance = new VncViewMP();
    public static VncViewMP getInstance(){
        return instance;
    }

    public void release(){
        if(0 != objId){
            destroy(objId);
            objId = 0;
        }
    }
    /**
     * Replaces objId directly, so release frees only the most recent handle.
     */
    public void startVncMP(long destUserID, SurfaceView sfView, VncViewMPNotify vncViewMPNotify){
        objId = startVncViewMP(destUserID, sfView,vncViewMPNotify);
    }
    public native int startVncViewMP(long destUserID, SurfaceView sfView, VncViewMPNotify vncViewMPNotify);
    public native void stopVncViewMP();
    public native void setView(SurfaceView sfView);
    public native void setViewRect(Rect rect);
    public native Rect getViewRect();
    public native void setData(byte[] data);
    public native void setVncConfig(int configType, int configValue);
    public native void startVncHost(int width, int height);
    public native void stopVncHost();
    public native void moveViewPos(int x, int y, int px, int py);
    public native void zoomViewSize(int left, int top, int right, int bottom);
    public native void destroy(int objId);
}
