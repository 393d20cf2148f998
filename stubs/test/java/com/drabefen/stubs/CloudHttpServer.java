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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cloud HTTP API (config centre, analytics device report, ...): a JDK HTTP
 * server on 127.0.0.1:18080, where res/xml/network.xml and the manifest's UMS_BASE_URL point.
 * Answers are computed from the request and the state of {@link MeetingServer}.
 */
public final class CloudHttpServer {

    public static final int PORT = 18080;

    /** Where the running server is kept, so a start from another Robolectric sandbox replaces it. */
    private static final String RUNNING_KEY = "com.drabefen.stubs.CloudHttpServer";

    private static HttpServer server;
    private static final List<JsonObject> deviceReports = new ArrayList<>();

    private CloudHttpServer() {
    }

    /** Starts the server unless this class loader's one already runs. */
    static synchronized void start() {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT, e);
        }
        route("/configcenter/local", CloudHttpServer::configLocal);
        route("/ums/clients/devices", CloudHttpServer::deviceReport);
        UpdateAndCrashPaths.register(server);
        CloudAccounts.routes();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(RUNNING_KEY, server);
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING_KEY);
            server = null;
        }
    }

    /** Forgets what the clients sent. */
    static synchronized void reset() {
        deviceReports.clear();
        UpdateAndCrashPaths.clearCrashReports();
    }

    /** The device reports received so far (the DeviceInfo JSON the app posted). */
    public static synchronized List<JsonObject> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    /** An answer: HTTP status and JSON body. */
    interface Route {
        Object[] answer(String body) throws Exception;
    }

    /** An answer that also reads the request's Authorization header (null when absent). */
    interface AuthRoute {
        Object[] answer(String body, String authorization) throws Exception;
    }

    private static void route(String path, Route route) {
        authRoute(path, (body, authorization) -> route.answer(body));
    }

    static void authRoute(String path, AuthRoute route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Object[] answer;
                try {
                    answer = route.answer(read(exchange.getRequestBody()),
                            exchange.getRequestHeaders().getFirst("Authorization"));
                } catch (Exception e) {
                    answer = new Object[]{400, error(e.toString())};
                }
                byte[] bytes = answer[1].toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The fields of a form body (application/x-www-form-urlencoded). */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    /**
     * Config centre, local configuration: {"result":{latest, featureVersion, features}}. The
     * features are sent only when the client's featureVersion is older than the centre's; an
     * unknown appkey is refused with 400.
     */
    private static Object[] configLocal(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject centre = MeetingServer.data().getAsJsonObject("configCenter");
        if (!centre.get("appkey").getAsString().equals(request.get("appkey").getAsString())) {
            return new Object[]{400, error("unknown appkey")};
        }
        int version = centre.get("featureVersion").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("latest", request.get("featureVersion").getAsInt() >= version);
        result.addProperty("featureVersion", version);
        if (!result.get("latest").getAsBoolean()) {
            result.add("features", centre.get("features"));
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return new Object[]{200, answer};
    }

    /** Analytics device report: form field "content" holds the DeviceInfo JSON; it is kept. */
    private static Object[] deviceReport(String body) throws IOException {
        String content = form(body).get("content");
        if (content == null) {
            return new Object[]{400, error("no content")};
        }
        JsonObject device = JsonParser.parseString(content).getAsJsonObject();
        synchronized (CloudHttpServer.class) {
            deviceReports.add(device);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", 1);
        return new Object[]{200, answer};
    }
}
