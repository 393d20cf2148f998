package com.drabefen.nativeapi.interfaces;

/**
 * Singleton over the native meeting core. init must run once before any other native call; it
 * takes the text of the core's config.xml, not a path to it.
 */
public class MeetingCore {
    static private MeetingCore instance = new MeetingCore();

    /** The kind of program the core runs in. */
    public enum MeetingCorePlatform {
        App
    }

    private MeetingCore(){
    }
    public static MeetingCore getInstance(){
        return instance;
    }
    public native boolean init(String libPath, String configXml, String appPath, MeetingCorePlatform platform);
}
