/*
 * register adds the three handlers to a given HttpServer, which on success answer with status 200
 * and a fixed-length body. Crash reports gather in a list guarded by its own lock until
 * clearCrashReports, and crashReports returns a copy, so callers never see later additions.
 */
package com.drabefen.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the cloud update centre, the update package download and the crash report
 * service, as paths of the HTTP stand-in: POST /ums/checkUpdate (form "content" = the update
 * request JSON; the answer compares its "curversion" with section "update"/"cloud" of the data file),
 * GET /download/fsmeeting.apk (a package made of stand-in bytes) and POST /postCrashInfo (form
 * "content" = one crash report, kept in memory).
 */
public final class UpdateAndCrashPaths {

    /** Size of the stand-in update package. */
    public static final int PACKAGE_SIZE = 64 * 1024;

    private static final List<JsonObject> CRASH_REPORTS = new ArrayList<>();

    private UpdateAndCrashPaths() {
    }

    public static void register(HttpServer server) {
        server.createContext("/ums/checkUpdate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseString(formContent(exchange)).getAsJsonObject();
                JsonObject update = MeetingServer.data().getAsJsonObject("update");
                JsonObject cloud = update.getAsJsonObject("cloud");
                String current = request.has("curversion") ? request.get("curversion").getAsString() : "";
                String latest = cloud.get("latestVersion").getAsString();
                JsonObject answer = new JsonObject();
                answer.addProperty("hasNewVersion", ShadowClientUpdate.compareVersions(latest, current) > 0);
                answer.addProperty("newVersion", latest);
                answer.addProperty("updateUrl", update.get("downloadUrl").getAsString());
                answer.addProperty("optionalUpdate", cloud.get("optionalUpdate").getAsBoolean());
                answer.addProperty("title", cloud.get("title").getAsString());
                answer.addProperty("desc", cloud.get("desc").getAsString());
                reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/download/fsmeeting.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new byte[PACKAGE_SIZE];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) i;
                }
                reply(exchange, 200, body);
            }
        });
        server.createContext("/postCrashInfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject report = JsonParser.parseString(formContent(exchange)).getAsJsonObject();
                synchronized (CRASH_REPORTS) {
                    CRASH_REPORTS.add(report);
                }
                reply(exchange, 200, "{\"resCode\":1}".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The crash reports received so far. */
    public static List<JsonObject> crashReports() {
        synchronized (CRASH_REPORTS) {
            return new ArrayList<>(CRASH_REPORTS);
        }
    }

    public static void clearCrashReports() {
        synchronized (CRASH_REPORTS) {
            CRASH_REPORTS.clear();
        }
    }

    /** The "content" field of a url-encoded form body. */
    private static String formContent(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        }
        for (String pair : buffer.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "content".equals(pair.substring(0, eq))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        // With no "content" pair the parsers get an empty object, so an update check then compares
        // against an empty current version.
        return "{}";
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
