/*
 * Checks how ServerManager settles the current server: a user-set choice with no saved history
 * falls back to the default server, which NativeCore is then given, and a custom address equal to
 * the default counts as the cloud server.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.stubs.NativeCore;
import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server choice that J1 restores: saved history against the default server. */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    private final ServerManager manager = ServerManager.getInstance();

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void userChoiceWithEmptyHistoryFallsBackToDefault() {
        manager.setCurServer("127.0.0.13", "1089");
        manager.setIsUserSetServer(true);
        // The user flag is set but no history exists, so the reset falls back to the default
        // server; NativeCore must then report 127.0.0.1.
        manager.resetServerByLastConfig();
        assertTrue(manager.isCurFMServer());
        assertEquals("127.0.0.1", NativeCore.currentServerAddress());
    }

    @Test
    public void customAddressThatIsADefaultServerCountsAsCloud() {
        manager.setCurServer("127.0.0.1", "1089");
        assertTrue(manager.isCurFMServer());
    }
}
