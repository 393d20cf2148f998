package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.util.NetUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a network change as event 104 with the network type (-1 none, 0 mobile, 1 Wi-Fi).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new BaseDto(104, NetUtils.getNetType()));
    }
}
