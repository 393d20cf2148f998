/*
 * Reads and writes one process-wide ConfigEntity against a named SharedPreferences file, so every
 * caller of getConfigEntityInstance sees the object that loadConfig fills and saveConfig writes.
 * For each key, loadConfig takes the stored value first, then the defaults map's string parsed to
 * the field's type, then the value of an untouched ConfigEntity. setDefaults must run before
 * loadConfig for its values to count.
 */
package com.drabefen.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and saves named settings (SharedPreferences files such as "android_server_config" and
 * "android_video_config") through one shared ConfigEntity. A value never saved takes its default:
 * the system parameters handed over by {@link #setDefaults}, else the entity's own.
 */
public class ConfigService {

    private static final String DEFAULT_NAME = "config";

    /**
     * Shared result of every load and source of every save; a load replaces all of its fields, so
     * any caller holding this reference sees them change.
     */
    private static final ConfigEntity configEntity = new ConfigEntity();
    /**
     * Only ever read, so it keeps ConfigEntity's initial values as the last fallback: true, an
     * empty server address, a null video size and zeros.
     */
    private static final ConfigEntity builtIn = new ConfigEntity();
    private static final Map<String, String> defaults = new HashMap<>();

    public static ConfigEntity getConfigEntityInstance() {
        return configEntity;
    }

    /** The system parameters, by field name, used for values that were never saved. */
    public static synchronized void setDefaults(Map<String, String> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /** Fills the shared entity from the named settings (null: the default ones) and returns it. */
    public static synchronized ConfigEntity loadConfig(String name, Context context) {
        SharedPreferences sp = prefs(name, context);
        ConfigEntity e = configEntity;
        // Every key is read from the one named file, so loading a server file also sets the video
        // fields from that file or from the defaults. Example: no stored videoFrameRate and a
        // default of "15" give 15; with no default it is 0.
        e.isSaveDefaultServer = sp.getBoolean("isSaveDefaultServer", def("isSaveDefaultServer", builtIn.isSaveDefaultServer));
        e.serverIp = sp.getString("serverIp", def("serverIp", builtIn.serverIp));
        e.videoFrameRate = sp.getInt("videoFrameRate", def("videoFrameRate", builtIn.videoFrameRate));
        e.videoBitrate = sp.getInt("videoBitrate", def("videoBitrate", builtIn.videoBitrate));
        e.videoSize = sp.getString("videoSize", def("videoSize", builtIn.videoSize));
        e.codec = sp.getInt("codec", def("codec", builtIn.codec));
        e.denoise = sp.getBoolean("denoise", def("denoise", builtIn.denoise));
        e.showSysTime = sp.getBoolean("showSysTime", def("showSysTime", builtIn.showSysTime));
        e.upsideDown = sp.getBoolean("upsideDown", def("upsideDown", builtIn.upsideDown));
        e.encoderMode = sp.getInt("encoderMode", def("encoderMode", builtIn.encoderMode));
        e.isConfigValid = sp.getBoolean("isConfigValid", def("isConfigValid", builtIn.isConfigValid));
        e.roomID = sp.getLong("roomID", def("roomID", builtIn.roomID));
        return e;
    }

    /** Writes the shared entity into the named settings. */
    public static synchronized void saveConfig(String name, Context context) {
        ConfigEntity e = configEntity;
        // All keys are written, so once a name is saved, later defaults no longer reach it. apply
        // updates the in-memory preferences at once, so a following loadConfig of the same name
        // sees these values.
        prefs(name, context).edit()
                .putBoolean("isSaveDefaultServer", e.isSaveDefaultServer)
                .putString("serverIp", e.serverIp)
                .putInt("videoFrameRate", e.videoFrameRate)
                .putInt("videoBitrate", e.videoBitrate)
                .putString("videoSize", e.videoSize)
                .putInt("codec", e.codec)
                .putBoolean("denoise", e.denoise)
                .putBoolean("showSysTime", e.showSysTime)
                .putBoolean("upsideDown", e.upsideDown)
                .putInt("encoderMode", e.encoderMode)
                .putBoolean("isConfigValid", e.isConfigValid)
                .putLong("roomID", e.roomID)
                .apply();
    }

    private static SharedPreferences prefs(String name, Context context) {
        return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    private static String def(String key, String fallback) {
        String v = defaults.get(key);
        return v == null ? fallback : v;
    }

    private static boolean def(String key, boolean fallback) {
        String v = defaults.get(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other default
        // text reads as false.
        return v == null ? fallback : Boolean.parseBoolean(v);
    }

    private static int def(String key, int fallback) {
        String v = defaults.get(key);
        // A default that is not a decimal number makes Integer.parseInt throw
        // NumberFormatException, and the fields loadConfig assigned before it stay overwritten.
        return v == null ? fallback : Integer.parseInt(v);
    }

    private static long def(String key, long fallback) {
        String v = defaults.get(key);
        return v == null ? fallback : Long.parseLong(v);
    }
}
