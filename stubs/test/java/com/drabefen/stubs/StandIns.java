package com.drabefen.stubs;

/**
 * The one entry that starts the stand-ins: the device's Android Keystore
 * ({@link AndroidKeyStoreStandIn}), the cloud HTTP server ({@link CloudHttpServer}), the
 * feedback and crash-log FTP server ({@link FtpStandIn}) and a fresh {@link MeetingServer} state
 * (with the terminal server, {@link TerminalServer}). Idempotent. Robolectric creates the Application (and so runs
 * HstApplication.onCreate, which calls the cloud) before a test's @Before, so tests call this from
 * a @BeforeClass method; calling it again from @Before only resets the server side. The app-side
 * core state ({@link NativeCore}) starts afresh at each MeetingCore.init, as in a new process.
 */
public final class StandIns {

    private StandIns() {
    }

    public static synchronized void start() {
        AndroidKeyStoreStandIn.install();
        CloudHttpServer.start();
        try {
            FtpStandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException("FTP stand-in not started", e);
        }
        RoomServer.reset();
        BoardServer.reset();
        CloudHttpServer.reset();
        LoginServer.reset();
        CloudAccounts.reset();
        CloudRooms.reset();
        TerminalServer.reset();
    }

    /** Stops the HTTP server (for a program that wants to end). */
    public static synchronized void stop() {
        CloudHttpServer.stop();
        FtpStandIn.stop();
    }
}
