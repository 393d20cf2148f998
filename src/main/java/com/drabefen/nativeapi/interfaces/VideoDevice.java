/*
 * Shared instance whose native methods enable video devices, count capture devices, start or stop
 * capture encoding, and accept raw samples with a timestamp and byte count.
 */
package com.drabefen.nativeapi.interfaces;

public class VideoDevice {
    public static VideoDevice instance = new VideoDevice();
    public static VideoDevice getInstance(){
        return instance;
    }
    public native void enableVideoDevices(boolean enable);
    public native int getCapDevicesCount();
    public native void startRecordCapEnc();
    public native void stopRecordCapEnc();
    public native void writeVideoSample(double timestamp, byte[] data, int dataSize);
}
