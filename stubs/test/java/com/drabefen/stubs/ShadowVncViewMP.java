package com.drabefen.stubs;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native screen-share viewer and host (VncViewMP). Viewing a person who shares
 * the screen (BoardServer.shareScreen) reports a first frame once and shows a plain picture; the
 * other calls are accepted.
 */
@Implements(VncViewMP.class)
public class ShadowVncViewMP {

    private static int lastHandle;
    private SurfaceView view;
    private Rect viewRect = new Rect();

    @Implementation
    protected int startVncViewMP(long destUseID, SurfaceView sfView, VncViewMPNotify notify) {
        view = sfView;
        if (BoardServer.isSharingScreen(destUseID)) {
            MeetingServer.post(() -> {
                if (view != null) {
                    view.setBackgroundColor(0xFF8090A0);
                }
                notify.onVncViewMPNotify(1280, 720);
            });
        }
        return ++lastHandle;
    }

    @Implementation
    protected void stopVncViewMP() {
        if (view != null) {
            view.setBackgroundColor(0);
        }
        view = null;
    }

    @Implementation
    protected void setView(SurfaceView sfView) {
        view = sfView;
    }

    @Implementation
    protected void setViewRect(Rect rect) {
        viewRect = new Rect(rect);
    }

    @Implementation
    protected Rect getViewRect() {
        return new Rect(viewRect);
    }

    @Implementation
    protected void setData(byte[] data) {
    }

    @Implementation
    protected void setVncConfig(int configType, int configValue) {
    }

    @Implementation
    protected void startVncHost(int param1, int param2) {
    }

    @Implementation
    protected void stopVncHost() {
    }

    @Implementation
    protected void moveViewPos(int x, int y, int px, int py) {
    }

    @Implementation
    protected void zoomViewSize(int left, int top, int right, int bottom) {
    }

    @Implementation
    protected void destroy(int objId) {
    }
}
