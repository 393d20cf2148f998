/*
 * Single shared instance, reachable only through getInstance because the constructor is private.
 * Its native methods read and write stored configuration objects: OEM info, login, system, audio,
 * video, client and network parameters. Each read returns a parameter object and each write takes
 * one back. saveConfig is a separate call, and nothing here invokes it after a write.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.OemInfo;
import com.drabefen.nativeapi.adaptor.SysParam;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class ConfConfig {
    static private ConfConfig instance = new ConfConfig();
    private ConfConfig(){
    }
    public static ConfConfig getInstance(){
        return instance;
    }
    public native void saveConfig();
    public native boolean isEqualOEMInfo(OemInfo oemInfo);
    public native OemInfo readOEMInfoParam();
    public native void writeOEMInfoParam(OemInfo oemInfo);
    public native LoginParam readLoginParam();
    public native void writeLoginParam(LoginParam loginParam);
    public native SysParam readSysParam();
    public native void writeSysParam(SysParam sysParam);
    public native AudioParam readAudioParam();
    public native void writeAudioParam(AudioParam audioParam);
    /**
     * The byte index selects which video parameter set is read; writeVideoParam takes the same
     * kind of index.
     */
    public native VideoParam readVideoParam(byte index);
    public native void writeVideoParam(VideoParam videoParam, byte index);
    public native ClientConfig readClientConfig();
    public native void writeClientConfig(ClientConfig clientConfig);
    public native NetworkParam readNetworkParam();
    public native void writeNetworkParam(NetworkParam networkParam);
}
