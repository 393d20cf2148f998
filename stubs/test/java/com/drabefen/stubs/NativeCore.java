package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.GetClientProperty;
import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the native meeting core's own state in the app's process (behind the shadows of
 * MeetingCore, ConfConfig, ConfDataContainer, NativeCrashHelper and ConfigChannel): the config.xml
 * text it was started with, the login and network caches, the login parameters it persists in the
 * app path (so they survive a restart), the native crash hook and the config channel's features.
 * MeetingCore.init starts it afresh, as a new process would; what it persisted stays.
 */
public final class NativeCore {

    /** The file under the app path where saveLoginParamFromCache persists the caches. */
    public static final String LOGIN_FILE = "core-login.json";

    private static final Gson GSON = new Gson();

    private static String configXml;
    private static String appPath;
    private static LoginParam loginCache;
    private static NetworkParam networkCache;
    private static String crashHook;
    private static GetClientProperty propertyInquiry;
    private static LocalConfig[] localConfigs = new LocalConfig[0];
    private static boolean audioMuted;
    private static boolean audioPlaying = true;
    private static int audioCaptureStarts;

    private NativeCore() {
    }

    static synchronized void init(String configText, String path) {
        configXml = configText;
        appPath = path;
        loginCache = null;
        networkCache = null;
        localConfigs = new LocalConfig[0];
        audioMuted = false;
        audioPlaying = true;
        audioCaptureStarts = 0;
    }

    /** Whether the microphone is muted (ConfDataContainer.setAudioMute). */
    public static synchronized boolean isAudioMuted() {
        return audioMuted;
    }

    /** Whether the meeting's sound plays (ConfDataContainer.setAudioPlayState). */
    public static synchronized boolean isAudioPlaying() {
        return audioPlaying;
    }

    /** How often the audio capture was started (ConfDataContainer.startAudioCapture). */
    public static synchronized int audioCaptureStarts() {
        return audioCaptureStarts;
    }

    static synchronized void setAudioMute(boolean mute) {
        audioMuted = mute;
    }

    static synchronized boolean setAudioPlayState(boolean play) {
        audioPlaying = play;
        return true;
    }

    static synchronized boolean startAudioCapture() {
        audioCaptureStarts++;
        return true;
    }

    /** The config.xml text the core was started with (null before MeetingCore.init). */
    public static synchronized String configXml() {
        return configXml;
    }

    /** The method name the native crash hook was registered with, or null. */
    public static synchronized String crashHook() {
        return crashHook;
    }

    static synchronized void setCrashHook(String name) {
        crashHook = name;
    }

    // ---- config.xml

    private static NodeList configElements(String tag) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(configXml)));
            return doc.getElementsByTagName(tag);
        } catch (Exception e) {
            throw new IllegalStateException("the core has no readable config.xml", e);
        }
    }

    static synchronized ClientConfig readClientConfig() {
        NodeList servers = configElements("defServer");
        ClientConfig config = new ClientConfig();
        config.lsDefServer = new String[servers.getLength()];
        for (int i = 0; i < servers.getLength(); i++) {
            config.lsDefServer[i] = servers.item(i).getTextContent().trim();
        }
        return config;
    }

    static synchronized int defaultPort() {
        return Integer.parseInt(configElements("serverPort").item(0).getTextContent().trim());
    }

    // ---- persisted parameters

    private static JsonObject persisted() {
        File file = appPath == null ? null : new File(appPath, LOGIN_FILE);
        if (file == null || !file.isFile()) {
            return new JsonObject();
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static synchronized LoginParam readLoginParam() {
        JsonObject saved = persisted();
        return saved.has("login") ? GSON.fromJson(saved.get("login"), LoginParam.class) : new LoginParam();
    }

    static synchronized NetworkParam readNetworkParam() {
        JsonObject saved = persisted();
        if (saved.has("network")) {
            return GSON.fromJson(saved.get("network"), NetworkParam.class);
        }
        NetworkParam param = new NetworkParam();
        param.serverPort = defaultPort();
        return param;
    }

    static synchronized void saveLoginParamFromCache() {
        if (appPath == null) {
            return;
        }
        JsonObject saved = new JsonObject();
        saved.add("login", GSON.toJsonTree(getLoginCache()));
        saved.add("network", GSON.toJsonTree(getNetworkCache()));
        try {
            Files.write(new File(appPath, LOGIN_FILE).toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot persist the login parameters", e);
        }
    }

    // ---- caches (copies in and out, as across the native boundary)

    static synchronized LoginParam getLoginCache() {
        return copy(loginCache == null ? readLoginParam() : loginCache, LoginParam.class);
    }

    static synchronized void setLoginCache(LoginParam param) {
        loginCache = copy(param, LoginParam.class);
    }

    static synchronized NetworkParam getNetworkCache() {
        return copy(networkCache == null ? readNetworkParam() : networkCache, NetworkParam.class);
    }

    static synchronized void setNetworkCache(NetworkParam param) {
        networkCache = copy(param, NetworkParam.class);
    }

    static <T> T copy(T value, Class<T> type) {
        return GSON.fromJson(GSON.toJson(value), type);
    }

    /** The server address the core would connect to now: the set one, else the first default. */
    public static synchronized String currentServerAddress() {
        LoginParam login = getLoginCache();
        return login.setServerAddr ? login.lastServerAddr : readClientConfig().lsDefServer[0];
    }

    /** The server port the core would connect to now: the set one, else config.xml's. */
    public static synchronized int currentServerPort() {
        NetworkParam network = getNetworkCache();
        return network.setServerPort ? network.serverPort : defaultPort();
    }

    // ---- config channel

    static synchronized void setPropertyInquiry(GetClientProperty inquiry) {
        propertyInquiry = inquiry;
    }

    static synchronized void localSet(LocalConfig[] configs) {
        localConfigs = configs == null ? new LocalConfig[0] : configs.clone();
    }

    static synchronized void localClear() {
        localConfigs = new LocalConfig[0];
    }

    /**
     * The value of the first entry of the feature whose conditions all hold for this device, as
     * told by the registered GetClientProperty; null for an unknown feature or no match.
     */
    static synchronized String localGet(String key) {
        for (LocalConfig config : localConfigs) {
            if (!config.code.equals(key)) {
                continue;
            }
            for (LocalConfig.Value value : config.values) {
                if (matches(value.conditions)) {
                    return value.value;
                }
            }
            return null;
        }
        return null;
    }

    private static boolean matches(LocalConfig.Condition[] conditions) {
        for (LocalConfig.Condition condition : conditions) {
            String actual = propertyInquiry == null ? null : propertyInquiry.getPropertyValue(condition.property);
            if (actual == null || !actual.equals(condition.value)) {
                return false;
            }
        }
        return true;
    }
}
