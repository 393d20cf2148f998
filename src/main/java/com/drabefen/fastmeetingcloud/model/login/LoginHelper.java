package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.util.ShareUtil;

/**
 * Keeps the room number and nickname last used to join a meeting by number, so the join screen
 * can offer them again.
 */
public class LoginHelper {

    private static final String KEY_JOIN_ROOM_NUM = "join_room_num";
    private static final String KEY_JOIN_NICKNAME = "join_nickname";

    /**
     * @return 0 is the room number, 1 the nickname; "" when none was saved
     */
    public static String[] getRoomNumAndNickname() {
        return new String[]{
                ShareUtil.getString(HstApplication.getContext(), KEY_JOIN_ROOM_NUM, ""),
                ShareUtil.getString(HstApplication.getContext(), KEY_JOIN_NICKNAME, "")};
    }

    public static void saveRoomNumAndNickname(String roomNum, String nickname) {
        ShareUtil.setShare(HstApplication.getContext(), KEY_JOIN_ROOM_NUM, roomNum);
        ShareUtil.setShare(HstApplication.getContext(), KEY_JOIN_NICKNAME, nickname);
    }
}
