package com.drabefen.stubs;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native screen-share viewer and host (VncViewMP). Viewing a person who shares
 * the screen (BoardServer.shareScreen) reports a first frame once and shows a plain picture. As
 * host (the user's own screen) it keeps the frames it is given between startVncHost and
 * stopVncHost. A drag or a pinch moves or grows the picture's rectangle; the other calls are
 * accepted.
 */
@Implements(VncViewMP.class)
public class ShadowVncViewMP {

    private static int lastHandle;
    private static final List<byte[]> hostFrames = new ArrayList<>();
    private static boolean hosting;
    private SurfaceView view;
    private Rect viewRect = new Rect();

    @Implementation
    protected int startVncViewMP(long destUserID, SurfaceView sfView, VncViewMPNotify notify) {
        view = sfView;
        if (BoardServer.isSharingScreen(destUserID)) {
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

    /** Whether the user's own screen is being sent. */
    public static boolean isHosting() {
        return hosting;
    }

    /** The frames sent since the last startVncHost. */
    public static List<byte[]> hostFrames() {
        return hostFrames;
    }

    @Implementation
    protected void setData(byte[] data) {
        if (hosting) {
            hostFrames.add(data.clone());
        }
    }

    @Implementation
    protected void setVncConfig(int configType, int configValue) {
    }

    @Implementation
    protected void startVncHost(int width, int height) {
        hostFrames.clear();
        hosting = true;
    }

    @Implementation
    protected void stopVncHost() {
        hosting = false;
    }

    /** A drag from (x, y) to (px, py) moves the picture by that step. */
    @Implementation
    protected void moveViewPos(int x, int y, int px, int py) {
        viewRect.offset(px - x, py - y);
    }

    /** A pinch whose fingers spread by (left, top) grows the picture by as much around its centre. */
    @Implementation
    protected void zoomViewSize(int left, int top, int right, int bottom) {
        viewRect.inset(-left / 2, -top / 2);
    }

    @Implementation
    protected void destroy(int objId) {
    }
}
