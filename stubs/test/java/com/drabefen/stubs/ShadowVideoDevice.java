package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.VideoDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native camera input (VideoDevice): each sample the app writes goes to
 * {@link RoomServer} as the local user's video.
 */
@Implements(VideoDevice.class)
public class ShadowVideoDevice {

    @Implementation
    protected void writeVideoSample(double timestamp, byte[] data, int dataSize) {
        RoomServer.get().videoSample(data, dataSize);
    }
}
