package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.view.SettingDialog;
import com.drabefen.manager.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * When remote video is received: the stored rule (Wi-Fi and mobile data, Wi-Fi only, never), the
 * current network and whether the app is in the foreground. A change is told to the meeting as
 * event 108, whose int value is 1 when video is now received.
 */
public class ReceiveDataRules {

    public static final int RECEIVE_NEVER = 0;
    public static final int RECEIVE_WIFI_ONLY = 1;
    public static final int RECEIVE_WIFI_AND_DATA = 2;

    /** Event type: the video receive rule changed. */
    public static final int EVENT_RECEIVE_VIDEO_CHANGED = 108;

    private static final String PREFS = "receive_data_rules";
    private static final String KEY_RECEIVE_TYPE = "receive_video_type";

    private static volatile boolean appForeground;

    public static void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }

    public static boolean isAppForeground() {
        return appForeground;
    }

    public static int getReceiveType() {
        return prefs().getInt(KEY_RECEIVE_TYPE, RECEIVE_WIFI_AND_DATA);
    }

    public static void setReceiveType(int type) {
        prefs().edit().putInt(KEY_RECEIVE_TYPE, type).apply();
    }

    public static boolean receiveVideoWifiOnly() {
        return getReceiveType() == RECEIVE_WIFI_ONLY;
    }

    public static boolean receiveVideoWifiAndData() {
        return getReceiveType() == RECEIVE_WIFI_AND_DATA;
    }

    /**
     * True while the app is in the foreground and the rule allows the current network.
     */
    public static boolean isReceiveVideoEnable() {
        if (!appForeground) {
            return false;
        }
        Context context = BaseApplication.getContext();
        switch (getReceiveType()) {
            case RECEIVE_WIFI_AND_DATA:
                return NetUtil.isNetworkAvailable(context);
            case RECEIVE_WIFI_ONLY:
                return NetUtil.isWifiConnected(context);
            default:
                return false;
        }
    }

    /**
     * The user chose another rule: stores it and tells the meeting whether video is now received.
     */
    public static void notifyReceiveVideoTypeChanged(int type) {
        setReceiveType(type);
        notifyReceiveVideoTypeChanged(isReceiveVideoEnable());
    }

    /**
     * Tells the meeting that video reception starts (true) or stops (false).
     */
    public static void notifyReceiveVideoTypeChanged(boolean receive) {
        EventBus.getDefault().post(new BaseDto(EVENT_RECEIVE_VIDEO_CHANGED, receive ? 1 : 0));
    }

    /**
     * Tells the user that video is not received and offers the settings.
     */
    public static void showGotoSettingDialog(final Context context) {
        SureDialog dialog = new SureDialog(context, R.style.inputRoomPasswordDialog);
        dialog.setMessage(context.getString(R.string.receive_video_disabled_tip));
        dialog.setClickListener(new SureDialog.ClickListener() {
            @Override
            public void sure(SureDialog d) {
                new SettingDialog(context, ScreenUtils.isPortrait(context)).show();
            }
        });
        dialog.show();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
