package com.drabefen.stubs;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the FTP server that receives feedback and crash logs: Apache FtpServer on
 * 127.0.0.1, at the port and with the user and password that the app's assets/analysis_config.xml
 * names, storing into a fresh temporary directory.
 */
public final class FtpStandIn {

    /** The app's report XML, relative to the project root. */
    public static final String CONFIG_FILE = "src/main/assets/analysis_config.xml";

    /** The running server, kept where a test class of another Robolectric sandbox finds it. */
    private static final String RUNNING_KEY = "stubs.ftp.server";

    private static FtpServer server;
    private static File root;

    private FtpStandIn() {
    }

    /** Starts the server (once); returns the directory the uploads land in. */
    public static synchronized File start() throws Exception {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (server != null && running == server) {
            return root;
        }
        if (running instanceof FtpServer) {
            ((FtpServer) running).stop();
        }
        String config = new String(Files.readAllBytes(new File(CONFIG_FILE).toPath()), StandardCharsets.UTF_8);
        root = Files.createTempDirectory("ftp-stand-in").toFile();

        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(tag(config, "ftpHost"));
        listener.setPort(Integer.parseInt(tag(config, "ftpPort")));
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(tag(config, "ftpHost"));
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(tag(config, "ftpUser"));
        user.setPassword(tag(config, "ftpPassword"));
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(user);

        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
        System.getProperties().put(RUNNING_KEY, server);
        return root;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            System.getProperties().remove(RUNNING_KEY);
            server = null;
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException(name + " missing in " + CONFIG_FILE);
        }
        return m.group(1).trim();
    }
}
