package com.drabefen.stubs;

import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

/**
 * Stands in for the pixels of an image the host's ImageReader hands out (the native planes): one
 * plane of packed RGBA rows in the reader's size, the plain grey that ShadowMediaProjection draws.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ShadowCapturedImage extends ShadowImageReader.ShadowSurfaceImage {

    /** The pixel of every captured frame, R G B A. */
    public static final byte[] PIXEL = {(byte) 0x80, (byte) 0x90, (byte) 0xA0, (byte) 0xFF};

    @RealObject
    private Object image;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
        ImageReader reader = ReflectionHelpers.getField(image, "this$0");
        int rowStride = reader.getWidth() * PIXEL.length;
        byte[] pixels = new byte[rowStride * reader.getHeight()];
        for (int i = 0; i < pixels.length; i += PIXEL.length) {
            System.arraycopy(PIXEL, 0, pixels, i, PIXEL.length);
        }
        Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane", true,
                image.getClass().getClassLoader());
        Constructor<?> constructor = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
        constructor.setAccessible(true);
        Object planes = Array.newInstance(planeClass, 1);
        Array.set(planes, 0, constructor.newInstance(image, rowStride, PIXEL.length, ByteBuffer.wrap(pixels)));
        return planes;
    }
}
