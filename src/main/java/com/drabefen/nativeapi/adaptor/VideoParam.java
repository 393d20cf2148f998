/*
 * Holds video capture and encoding settings, along with integer codes for three display modes and
 * nine pixel formats. The constructor sets a 320x240 frame at 15 frames per second, a key frame
 * interval of 30, a bitrate of 128000 and a quality of 75. The boolean fields stay false, and
 * videoCsp, rotationAngle and videoStandand stay zero. The codes are plain constants and are not
 * checked against any field here.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoParam {
    static public final int VIDEO_DISPLAY_TILED = 1;
    static public final int VIDEO_DISPLAY_RATIOTILED = 2;
    static public final int VIDEO_DISPLAY_RATIO = 3;

    static public final int TIF_CSP_I420 = 1;
    static public final int TIF_CSP_YV12 = 2;
    static public final int TIF_CSP_YUYV = 3;
    static public final int TIF_CSP_UYVY = 4;
    static public final int TIF_CSP_RGB555 = 5;
    static public final int TIF_CSP_RGB565 = 6;
    static public final int TIF_CSP_RGB24 = 7;
    static public final int TIF_CSP_RGB32 = 8;
    static public final int TIF_CSP_NV12 = 9;

    public int videoCsp;
    public boolean showSysTime;
    public boolean showUserName;
    public int videoStandand;
    public int rotationAngle;
    public boolean denoise;
    public boolean autoAdjust;
    public boolean vslip;
    public int capDevIndex;
    public int videoInput;
    public int width;
    public int heigth;
    public int encoderID;
    public int encoderMode;
    public int frameRate;
    public int keyFrameInterval;
    public int bitrate;
    public int vbrQuality;

    public VideoParam(){
        capDevIndex = 0;
        videoInput = 0;
        width = 320;
        heigth = 240;
        encoderID = 3;
        encoderMode = 2;
        frameRate = 15;
        keyFrameInterval = 30;
        bitrate = 128000;
        vbrQuality = 75;
    }
}
