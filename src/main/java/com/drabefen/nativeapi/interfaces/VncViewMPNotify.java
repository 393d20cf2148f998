package com.drabefen.nativeapi.interfaces;

/**
 * Callback of VncViewMP: the remote screen view has shown a picture.
 */
public interface VncViewMPNotify {
    void onVncViewMPNotify(long wparam, long lparam);
}
