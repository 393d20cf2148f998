package com.drabefen.fastmeetingcloud.util;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * Writes the meeting part of the login parameters, in the core's cache and in its saved copy:
 * the room last entered and whether it was left normally. A room list started after a meeting
 * that did not end normally enters that room again.
 */
public class WriteLoginParamUtils {

    private static final String TAG = "WriteLoginParamUtils";

    /**
     * Records the room the local user is in.
     */
    public static void saveMeetingAndLocalUserInfo(BaseUser localUser, long meetingId, String meetingName) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (loginParam == null) {
            return;
        }
        LogUtil.i(TAG, "in meeting " + meetingId + " (" + meetingName + ") as "
                + (localUser == null ? null : localUser.getNickName()));
        loginParam.loginRoomID = meetingId;
        save(loginParam);
    }

    /**
     * True when the meeting was left normally; false while a meeting is running.
     */
    public static void setNormalExitToCacheAndLocal(boolean normalExit) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (loginParam == null) {
            return;
        }
        loginParam.exitNormalOnMeetingRoom = normalExit;
        save(loginParam);
    }

    private static void save(LoginParam loginParam) {
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
}
