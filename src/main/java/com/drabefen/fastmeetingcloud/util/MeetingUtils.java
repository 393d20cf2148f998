/*
 * Small static helpers that read the meeting mode from MeetingModel and keep a per-device flag and
 * per-room values in shared storage through the application context.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.util.ShareUtil;

public class MeetingUtils {



    /**
     * 是否需要打开相机
     */
    public static boolean isNeedOpenCamera() {
        return !MeetingModel.getInstance().isAudioMeeting();
    }

    /**
     * This returns true until setMarkGuideHaveShow stores true for the mark guide flag.
     */
    public static boolean shouldShowMarkGuide() {
        return !XmlUtil.getMarkGuide(HstApplication.getContext());
    }

    public static void setMarkGuideHaveShow() {
        XmlUtil.setMarkGuide(HstApplication.getContext(), true);
    }

    public static void clearRoomNodeId(long roomId) {
        ShareUtil.removeShare(HstApplication.getContext(), String.valueOf(roomId));
    }

    public static void setRoomNodeIdByRoomId(long roomId, String roomNodeId) {
        ShareUtil.setShare(HstApplication.getContext(), String.valueOf(roomId), roomNodeId);
    }

    /**
     * The room id written in decimal is the storage key, so room 123 reads key "123". Null is
     * passed as the default for when nothing is stored.
     */
    public static String getRoomNodeId(long roomId) {
        return ShareUtil.getString(HstApplication.getContext(), String.valueOf(roomId), null);
    }

}
