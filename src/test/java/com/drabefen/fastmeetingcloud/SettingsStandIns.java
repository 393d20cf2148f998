package com.drabefen.fastmeetingcloud;

import android.os.Looper;

import com.drabefen.stubs.UpdateAndCrashPaths;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the HTTP paths of this area on 127.0.0.1:18080, and waiting for answers that
 * come from worker threads through the main looper.
 */
public final class SettingsStandIns {
    private static HttpServer http;

    private SettingsStandIns() {
    }

    public static synchronized void startHttp() throws Exception {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            UpdateAndCrashPaths.register(http);
            http.start();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
