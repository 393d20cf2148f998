package com.drabefen.nativeapi.interfaces;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class MeetingCore {
    private static MeetingCore instance = new MeetingCore();

    public static MeetingCore getInstance() {
        return instance;
    }

    public native void init(String libPath, String config, String appPath, MeetingCorePlatform platform);

    public enum MeetingCorePlatform {
        App
    }
}
