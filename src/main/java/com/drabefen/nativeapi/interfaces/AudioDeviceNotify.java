/*
 * Receives the delay check's success flag and measured delay.
 */
package com.drabefen.nativeapi.interfaces;

public interface AudioDeviceNotify {
    public void handleDelayDetectCallBack(boolean success, int delay);
}
