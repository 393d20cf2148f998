package com.drabefen.stubs;

import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the system's screen capture (MediaProjection), which the host lacks: the virtual
 * display it creates shows the screen as a plain picture, drawn once into the given surface after
 * the call returns (an ImageReader's surface then has one frame; ShadowCapturedImage gives its
 * pixels).
 */
@Implements(MediaProjection.class)
public class ShadowMediaProjection {

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  final Surface surface, VirtualDisplay.Callback callback,
                                                  Handler handler) {
        MeetingServer.post(() -> {
            if (surface.isValid()) {
                Canvas canvas = surface.lockCanvas(null);
                canvas.drawColor(0xFF8090A0);
                surface.unlockCanvasAndPost(canvas);
            }
        });
        return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                .createVirtualDisplay(name, width, height, dpi, surface, flags);
    }
}
