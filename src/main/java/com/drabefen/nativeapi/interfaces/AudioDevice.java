/*
 * Shared instance whose native methods check an audio device and report its output delay through
 * an AudioDeviceNotify.
 */
package com.drabefen.nativeapi.interfaces;

public class AudioDevice {
    private int objId = 0;
    static private AudioDevice instance = new AudioDevice();
    public static AudioDevice getInstance(){
        return instance;
    }
    /**
     * A zero objId means there is nothing to free, so repeated calls skip destroy.
     */
    public void release(){
        if(0 != objId){
            destroy(objId);
            objId = 0;
        }
    }
    /**
     * 检测音频设备是否可用并返回输出延时
     * @param audioDevName 检测的音频设备名
     * @param notify 延时检测回调
     */
    public native int startDelayDetect(String audioDevName, AudioDeviceNotify notify);
    public native int addSource();
    public native void destroy(int objId);
}
