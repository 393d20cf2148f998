package com.drabefen.manager.config;

/**
 * The settings ConfigService loads and saves: the server choice and the video settings.
 */
public class ConfigEntity {
    public boolean isSaveDefaultServer = true;
    public String serverIp = "";

    public int videoFrameRate;
    public int videoBitrate;
    /** "W*H", for example "640*480". */
    public String videoSize;
    public int codec;
    public boolean denoise;
    public boolean showSysTime;
    public boolean upsideDown;
    public int encoderMode;
    /** True while the saved video settings belong to the meeting roomID. */
    public boolean isConfigValid;
    public long roomID;
}
