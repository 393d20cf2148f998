/*
 * Sends requests through HttpRequest and AnalysisRequest and turns each answer into a string in a
 * bounded queue; next() blocks the test thread until a callback fires or ten seconds pass. The
 * token test logs in, stores the login in GlobalData, expires the tokens through CloudAccounts and
 * expects the room list with a new access token saved. It then checks two 403 cases that must
 * still fail. The second test sends two requests at once and uses labels to check that each answer
 * reaches its own request's callback.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import com.drabefen.fastmeetingcloud.domain.DeviceInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigLocalRequestDto;
import com.drabefen.stubs.CloudAccounts;
import com.drabefen.stubs.MeetingServer;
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

/**
 * The cloud calls of J2 and J3 (a refused token, a new token after a 403, a 403 that stays) and
 * of J1 (the config centre and the device report).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * add throws IllegalStateException on a full queue, so more than four unread answers would
     * raise an exception in the callback.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

    private final HttpCallback callback = callback("");

    /** Puts each answer, after the label, into answers. */
    private HttpCallback callback(final String label) {
        // The label tells the answers of different requests apart in the one queue; a body that
        // cannot be read is queued as the exception text, so next() still returns.
        return new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                try {
                    answers.add(label + response.body().string());
                } catch (Exception e) {
                    answers.add(e.toString());
                }
            }

            @Override
            public void fail(Call call, int errorCode) {
                answers.add(label + "fail " + errorCode);
            }
        };
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    private String next() throws InterruptedException {
        // poll returns null after ten seconds, so a missing answer fails the assertion as null
        // instead of hanging the test.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        HttpRequest request = new HttpRequest();
        request.loginRequest("alice", "wrong", HttpRequest.GRANT_TYPE_ACCOUNT_PWD, callback);
        // A wrong password comes back through fail with code 400.
        assertEquals("fail 400", next());

        request.loginRequest("alice", "alice123", HttpRequest.GRANT_TYPE_ACCOUNT_PWD, callback);
        // The success body is the login JSON; parsed and set globally, its token is what the later
        // requests carry.
        HttpLoginInfo login = new Gson().fromJson(next(), HttpLoginInfo.class);
        GlobalData.setHttpLoginInfo(login);

        CloudAccounts.expireAccessTokens();
        request.myRoomListRequest(callback, 20);
        String rooms = next();
        // Alice's list must hold room 1001 and not 1002; the body is passed as the message so a
        // failure prints it.
        assertTrue(rooms, rooms.contains("\"roomId\":1001") && !rooms.contains("1002"));
        // A different token in GlobalData shows the expired token was replaced and saved before
        // the request was sent again.
        assertTrue(!login.getAccessToken().equals(GlobalData.getHttpLoginInfo().getAccessToken()));

        // A 403 that a new token does not cure (the account is locked) fails after one refresh,
        // and so does a 403 whose refresh is refused (the cloud forgot every token).
        MeetingServer.data().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("locked", true);
        request.myRoomListRequest(callback, 20);
        assertEquals("fail 403", next());
        // StandIns.start() runs again before the second 403 case, which must also end in fail 403.
        StandIns.start();
        request.myRoomListRequest(callback, 20);
        assertEquals("fail 403", next());
    }

    @Test
    public void eachAnswerReachesTheCallerOfItsRequest() throws Exception {
        AnalysisRequest request = new AnalysisRequest();
        request.getLocalConfigFromConfigCenter(callback("config "), new ConfigLocalRequestDto());
        request.uploadDeviceInfo(new DeviceInfo(), callback("device "));
        // The two answers may arrive in either order, so they are joined and each labelled part is
        // searched for instead of being compared by position.
        String both = next() + next();
        assertTrue(both, both.contains("config {\"result\"") && both.contains("device {\"flag\":1}"));
    }
}
