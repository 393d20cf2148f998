package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.ProductExpireDialog;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.stubs.LoginServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.drabefen.fastmeetingcloud.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the room list after a login from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class RoomListActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void logOut() {
        AccountLoginManager.getInstance().cancelLogin(null);
    }

    private static RoomListActivity logIn(String user, String password) throws Exception {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.edtTxt_account)).setText(user);
        ((EditText) launcher.findViewById(R.id.edtTxt_password)).setText(password);
        launcher.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RoomListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cloudRoomsRemindEnterAndLogOut() throws Exception {
        RoomListActivity list = logIn("alice", "alice123");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductExpireDialog);
        ProductExpireDialog remind = (ProductExpireDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) remind.findViewById(R.id.tv_content)).getText().toString().contains("5 days"));
        remind.findViewById(R.id.btn_know).performClick();

        ListView rooms = (ListView) list.findViewById(R.id.lv_rooms);
        waitFor(() -> rooms.getAdapter().getCount() == 3);
        list.findViewById(R.id.btn_my_rooms).performClick();
        waitFor(() -> rooms.getAdapter().getCount() == 1);
        shadowOf(rooms).performItemClick(0);
        Intent enter = shadowOf(list).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals(1001L, enter.getLongExtra("roomId", 0));

        list.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(list::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertNull(LoginServer.loggedInUser("127.0.0.1"));
    }

    @Test
    public void meetingThatDidNotEndNormallyIsEnteredAgain() throws Exception {
        ServerManager.getInstance().saveServerToGlobalAndLocal("127.0.0.2", "1089");
        ServerManager.getInstance().setIsUserSetServer(true);
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.exitNormalOnMeetingRoom = false;
        param.loginRoomID = 1002;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        RoomListActivity list = logIn("carol", "carol123");
        Intent enter = shadowOf(list).getNextStartedActivity();
        assertEquals(1002L, enter.getLongExtra("roomId", 0));
        ListView rooms = (ListView) list.findViewById(R.id.lv_rooms);
        waitFor(() -> rooms.getAdapter().getCount() == 3);
    }
}
