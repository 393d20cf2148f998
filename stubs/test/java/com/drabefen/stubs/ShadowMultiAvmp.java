package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.MultiAvmp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native receiving of other people's streams (MultiAvmp): receiving into a
 * render shows its first frame; stopping and pausing are accepted.
 */
@Implements(MultiAvmp.class)
public class ShadowMultiAvmp {

    @Implementation
    protected void startRecvMedia(long userID, byte mediaType, byte mediaID, int renderID) {
        ShadowVideoRenderManager.firstFrame(renderID);
    }

    @Implementation
    protected void stopRecvMedia(long userID, byte mediaType, byte mediaID) {
    }

    @Implementation
    protected void pauseRecvMedia(long userID, byte mediaType, byte mediaID, boolean pause) {
    }
}
