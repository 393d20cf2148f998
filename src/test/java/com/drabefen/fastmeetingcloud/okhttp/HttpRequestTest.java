package com.drabefen.fastmeetingcloud.okhttp;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.stubs.CloudAccounts;
import com.drabefen.stubs.StandIns;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud calls of J2 and J3: a refused token, and a new token after a 403. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                answers.add(response.body().string());
            } catch (Exception e) {
                answers.add(e.toString());
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            answers.add("fail " + errorCode);
        }
    };

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private String next() throws InterruptedException {
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        HttpRequest request = new HttpRequest();
        request.loginRequest("alice", "wrong", HttpRequest.GRANT_TYPE_ACCOUNT_PWD, callback);
        assertEquals("fail 400", next());

        request.loginRequest("alice", "alice123", HttpRequest.GRANT_TYPE_ACCOUNT_PWD, callback);
        HttpLoginInfo login = new Gson().fromJson(next(), HttpLoginInfo.class);
        GlobalData.setHttpLoginInfo(login);

        CloudAccounts.expireAccessTokens();
        request.myRoomListRequest(callback, 20);
        String rooms = next();
        assertTrue(rooms, rooms.contains("\"roomId\":1001") && !rooms.contains("1002"));
        assertTrue(!login.getAccessToken().equals(GlobalData.getHttpLoginInfo().getAccessToken()));
    }
}
