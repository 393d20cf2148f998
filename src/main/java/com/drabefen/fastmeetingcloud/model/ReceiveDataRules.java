package com.drabefen.fastmeetingcloud.model;

import android.content.Context;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * PLACEHOLDER for the settings issue's class of the same name (the members the meeting screen
 * calls): when remote video is received. A change is told as event 108, int value 1 when video is
 * now received.
 */
public class ReceiveDataRules {

    private static volatile boolean appForeground;
    private static int receiveType = 2;

    public static void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }

    public static boolean isAppForeground() {
        return appForeground;
    }

    public static int getReceiveType() {
        return receiveType;
    }

    public static void setReceiveType(int type) {
        receiveType = type;
    }

    public static boolean receiveVideoWifiOnly() {
        return receiveType == 1;
    }

    public static boolean receiveVideoWifiAndData() {
        return receiveType == 2;
    }

    public static boolean isReceiveVideoEnable() {
        return appForeground && receiveType != 0;
    }

    public static void notifyReceiveVideoTypeChanged(boolean receive) {
        EventBus.getDefault().post(new BaseDto(108, receive ? 1 : 0));
    }

    public static void showGotoSettingDialog(Context context) {
        ToastUtils.shortToast(context, R.string.reveive_video_disable_toast);
    }
}
