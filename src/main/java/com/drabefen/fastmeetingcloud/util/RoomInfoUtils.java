/*
 * Fetches a meeting room's details by room number through HttpRequest. On a successful response it
 * parses the JSON body with Gson and stores the room info in GlobalData. Nothing is returned to
 * the caller; the result arrives later through the callback.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RoomInfoUtils {
    public static void getRoomInfoFromBoss(long roomNum, Activity activity) {
        final HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.roomInfoRequest(roomNum, new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                try {
                    // The body can be read only once. Any exception here or in parsing is printed,
                    // and GlobalData keeps its previous room info.
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {

                        Gson gson = new Gson();

                        GsonCommon roomInfoGson = gson.fromJson(data, GsonCommon.class);

                        MeetingRoomInfo roomInfo = roomInfoGson.getRoomInfo();
                        if (roomInfo != null) {
                            GlobalData.setRoomInfo(roomInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(Call call, int errorCode) {

            }
        });
    }
}
