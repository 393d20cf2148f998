package com.drabefen.fastmeetingcloud.model.roomlistload;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.drabefen.fastmeetingcloud.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

/** J3's private room list: the rooms, an empty list, a list without login. */
@RunWith(RobolectricTestRunner.class)
public class PrivateRoomListLoadTest {

    private final List<String> results = new ArrayList<>();

    private final PrivateRoomListLoad.OnRoomListCallback callback = new PrivateRoomListLoad.OnRoomListCallback() {
        @Override
        public void onRoomList(List<MeetingRoomInfo> roomList) {
            StringBuilder ids = new StringBuilder();
            for (MeetingRoomInfo room : roomList) {
                ids.append(room.getRoomId()).append(' ');
            }
            results.add(ids.toString().trim());
        }

        @Override
        public void onRoomListFail(int result) {
            results.add("fail " + result);
        }
    };

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void listsTheServersRoomsThenEmptyThenSessionClosed() throws Exception {
        ServerManager.getInstance().setCurServer("127.0.0.2", "1089");
        AccountLoginManager.getInstance().login("carol", "carol123", new AccountLoginManager.OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                results.add("login");
            }

            @Override
            public void onLoginFailed(int result) {
                results.add("login failed " + result);
            }
        });
        waitFor(() -> results.size() == 1);

        PrivateRoomListLoad load = new PrivateRoomListLoad();
        load.requestRoomList(callback);
        waitFor(() -> results.size() == 2);
        for (RoomInfo room : RoomServer.get().roomsOn("127.0.0.2")) {
            RoomServer.get().removeRoom(room.roomID);
        }
        load.requestRoomList(callback);
        waitFor(() -> results.size() == 3);

        AccountLoginManager.getInstance().cancelLogin(() -> results.add("logged out"));
        waitFor(() -> results.size() == 4);
        load.requestRoomList(callback);
        waitFor(() -> results.size() == 5);
        assertEquals("[login, 1001 1002 1003, fail -10002, logged out, fail -10001]", results.toString());
    }
}
