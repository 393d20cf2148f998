package com.drabefen.manager.meeting;

import android.os.Looper;

import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;
import com.drabefen.stubs.StandIns;
import com.drabefen.stubs.TerminalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: pairing with a terminal through HstTerminalManager. */
@RunWith(RobolectricTestRunner.class)
public class HstTerminalManagerTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void connectsReportsStateAnswersBindAndLosesSession() {
        // Clearing the static instance makes getInstance() build a fresh manager, so no login
        // state from another test carries over.
        HstTerminalManager.instance = null;
        final HstTerminalManager manager = HstTerminalManager.getInstance();
        TerminalDeviceInfo device = new TerminalDeviceInfo();
        device.terminalName = "Alice's phone";
        device.roomID = 1001;
        device.userID = 11;
        manager.setTerminalDeviceInfo(device);
        manager.setTerminalBindListener(new HstTerminalManager.TerminalBindListener() {
            @Override
            public void onTerminalBindListener(String terminalName, String serialNumber) {
                // Accepts only a terminal named "Room box". The answer is keyed by serial number,
                // so SN-1 gets TRUE and SN-2 gets FALSE.
                manager.OperateQueryBind("Room box".equals(terminalName), serialNumber);
            }
        });

        manager.connectTerminalServer(RuntimeEnvironment.getApplication(), "terminal_config.xml");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isLogin());
        // The reported state is the terminal name, room id and user id joined by spaces, here
        // "Alice's phone", 1001 and 11.
        assertEquals("Alice's phone 1001 11", TerminalServer.reportedState());

        assertTrue(TerminalServer.askToBind("Room box", "SN-1"));
        assertTrue(TerminalServer.askToBind("Other PC", "SN-2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, TerminalServer.bindAnswer("SN-1"));
        assertEquals(Boolean.FALSE, TerminalServer.bindAnswer("SN-2"));

        TerminalServer.closeSession();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLogin());
    }
}
