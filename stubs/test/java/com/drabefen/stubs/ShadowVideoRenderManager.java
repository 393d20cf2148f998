/*
 * Keeps renders in a static map under ids that each add counts up from 1; removal drops the entry,
 * so a later firstFrame for it does nothing, and the picture ignores its id.
 */
package com.drabefen.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native renderers of received video (VideoRenderManager). A render reports its
 * first frame once, when MultiAvmp starts receiving into it (ShadowMultiAvmp), and its picture is
 * plain grey.
 */
@Implements(VideoRenderManager.class)
public class ShadowVideoRenderManager {

    private static final class Render {
        long userId;
        VideoRenderNotify notify;
        boolean shown;
    }

    private static final Map<Integer, Render> renders = new HashMap<>();
    private static int lastId;

    @Implementation
    protected int addRemoteRender(long userID, byte mediaID, SurfaceView surfaceView, VideoRenderNotify notify) {
        Render render = new Render();
        render.userId = userID;
        render.notify = notify;
        synchronized (renders) {
            renders.put(++lastId, render);
            return lastId;
        }
    }

    @Implementation
    protected void setRemoteRenderDisplayMode(int renderID, int mode) {
    }

    @Implementation
    protected void removeRemoteRender(int renderID) {
        synchronized (renders) {
            renders.remove(renderID);
        }
    }

    @Implementation
    protected Bitmap getRemoteRenderPicture(int renderID) {
        Bitmap picture = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        return picture;
    }

    /** Reports the render's first frame, once. */
    static void firstFrame(int renderID) {
        Render render;
        synchronized (renders) {
            render = renders.get(renderID);
            if (render == null || render.shown || render.notify == null) {
                return;
            }
            render.shown = true;
        }
        final Render r = render;
        MeetingServer.post(() -> r.notify.onVideoRenderNotify(r.userId, renderID));
    }
}
