package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a change of the phone's call state as event 106; the receivers read the state themselves.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new BaseDto(106));
    }
}
