package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native side of ConfConfig: the saved parameters, else config.xml's defaults
 * (see {@link NativeCore}). Video parameters are kept per camera index; an index never written
 * has VideoParam's defaults.
 */
@Implements(ConfConfig.class)
public class ShadowConfConfig {

    @Implementation
    protected LoginParam readLoginParam() {
        return NativeCore.readLoginParam();
    }

    @Implementation
    protected NetworkParam readNetworkParam() {
        return NativeCore.readNetworkParam();
    }

    @Implementation
    protected ClientConfig readClientConfig() {
        return NativeCore.readClientConfig();
    }

    private static final Map<Byte, VideoParam> videoParams = new HashMap<>();

    @Implementation
    protected VideoParam readVideoParam(byte index) {
        synchronized (videoParams) {
            VideoParam saved = videoParams.get(index);
            return saved == null ? new VideoParam() : NativeCore.copy(saved, VideoParam.class);
        }
    }

    @Implementation
    protected void writeVideoParam(VideoParam videoParam, byte index) {
        synchronized (videoParams) {
            videoParams.put(index, videoParam);
        }
    }

    @Resetter
    public static void reset() {
        synchronized (videoParams) {
            videoParams.clear();
        }
    }
}
