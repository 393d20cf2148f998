package com.drabefen.nativeapi.interfaces;

/**
 * Called by the native renderer when a remote render shows a frame.
 */
public interface VideoRenderNotify {
    void onVideoRenderNotify(long nUserID, long nRenderID);
}
