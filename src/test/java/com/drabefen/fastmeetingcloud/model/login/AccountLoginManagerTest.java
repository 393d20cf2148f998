/*
 * Tests the login manager against LoginServer: moving on to another saved server, reporting that
 * no account is cached, and cancelling a login in progress. One shared callback records each
 * outcome as a string in results, so a test compares the whole sequence, such as "[success]" or
 * "[failed 8449]". After each test the login is cancelled with a null listener so one test's
 * session does not carry into the next. The settle and waitFor helpers come from
 * LoginActivityTest.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.stubs.LoginServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.drabefen.fastmeetingcloud.activity.LoginActivityTest.settle;
import static com.drabefen.fastmeetingcloud.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The login rules J2 and J3 rest on: the next saved server, no cached account, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {

    private final AccountLoginManager manager = AccountLoginManager.getInstance();
    /**
     * Outcomes are kept in arrival order; comparing the list's toString checks both what arrived
     * and that nothing else did.
     */
    private final List<String> results = new ArrayList<>();

    private final AccountLoginManager.OnLoginCallback callback = new AccountLoginManager.OnLoginCallback() {
        @Override
        public void onLoginSuccess() {
            results.add("success");
        }

        @Override
        public void onLoginFailed(int result) {
            results.add("failed " + result);
        }
    };

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void logOut() {
        manager.cancelLogin(null);
    }

    @Test
    public void unreachableServerLeadsToTheNextSavedServer() throws Exception {
        ServerManager.getInstance().saveServerToGlobalAndLocal("127.0.0.2", "1089");
        ServerManager.getInstance().saveServerToGlobalAndLocal("127.0.0.9", "1089");
        manager.setServers(ServerManager.getInstance().getSavedServers());
        manager.login("carol", "carol123", callback);
        waitFor(() -> !results.isEmpty());
        assertEquals("[success]", results.toString());
        assertEquals("carol", LoginServer.loggedInUser("127.0.0.2"));
        // The password is remembered, but not as plain text.
        manager.saveUserNameAndPassword("carol", "carol123");
        // getLastUserNameAndPassword returns the name and password as a pair, index 1 being the
        // password; it must read back unchanged while no value in the "share_data" preferences
        // equals it.
        assertEquals("carol123", manager.getLastUserNameAndPassword()[1]);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).getAll().containsValue("carol123"));
    }

    @Test
    public void noCachedAccountIsReportedOnce() throws Exception {
        // Only the current server is set, so loginByLastCache finds no cached account and must
        // report failure with code 8449.
        ServerManager.getInstance().setCurServer("127.0.0.2", "1089");
        manager.loginByLastCache(callback);
        // settle gives any second report time to arrive, so the single-entry list proves the
        // failure is reported once.
        settle();
        assertEquals("[failed 8449]", results.toString());
    }

    @Test
    public void cancelDuringCloudLoginEndsIt() throws Exception {
        manager.login("alice", "alice123", callback);
        // Cancel comes straight after login, while the cloud request is still running; "canceled"
        // must then be the only entry, so neither success nor failure may reach the callback
        // afterwards.
        manager.cancelLogin(() -> results.add("canceled"));
        waitFor(() -> !results.isEmpty());
        // settle after waitFor lets a late login answer reach results before the list is compared.
        settle();
        assertEquals("[canceled]", results.toString());
        assertNull(LoginServer.loggedInUser("127.0.0.1"));
        assertNull(GlobalData.getHttpLoginInfo());
    }
}
