package com.drabefen.nativeapi.interfaces;

/**
 * Called by the native screen-share viewer when a frame of the remote screen is shown.
 */
public interface VncViewMPNotify {
    void onVncViewMPNotify(long wparam, long lparam);
}
