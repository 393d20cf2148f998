package com.drabefen.stubs;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the meeting server and the native meeting core behind it: the one in-memory server
 * that the native shadows talk to. It reads its starting data from stubs/server-data.json (a user
 * can edit it); each part of the server (accounts, rooms, boards, ...) reads its own section.
 */
public final class MeetingServer {

    /** The data file, relative to the project root (the working directory of a run). */
    public static final String DATA_FILE = "stubs/server-data.json";

    private static JsonObject data;

    private MeetingServer() {
    }

    /** The data file as read at the last {@link #reset()}. */
    public static synchronized JsonObject data() {
        if (data == null) {
            data = load();
        }
        return data;
    }

    /** Forgets all state; the next use starts again from the data file. */
    public static synchronized void reset() {
        data = null;
    }

    /** Runs a callback to the app on the main looper, after the current call has returned. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static JsonObject load() {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DATA_FILE).toPath()),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }
}
