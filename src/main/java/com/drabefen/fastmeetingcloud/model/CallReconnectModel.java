/*
 * Pauses conference audio during a phone call and resumes it afterwards. The constructor registers
 * on EventBus and onDestroy unregisters. When the phone-state event arrives on the main thread,
 * the call state is read from TelephonyManager rather than from the event. Ringing or off-hook
 * mutes and stops playback; idle unmutes and restarts both playback and capture.
 */
package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: CallReconnectModel
 */
public class CallReconnectModel {
    private static final String TAG = "CallReconnectModel";

    public CallReconnectModel() {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallStateChangedEvent(BaseDto event) {
        switch (event.getType()) {
            // 电话状态改变
            case 106:
                onPhoneStateChanged();
                break;

            default:
                break;
        }
    }

    private void onPhoneStateChanged() {
        // Read when the event is handled, so a change between post and delivery uses the newer
        // state.
        int state = getCallState();
        LogUtil.i(TAG, "call state : " + state);

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:// 来电
            // An answered call is handled like ringing, so audio stays off for the whole call.
            case TelephonyManager.CALL_STATE_OFFHOOK:// 接通
                onPhoneRinging();
                break;

            case TelephonyManager.CALL_STATE_IDLE:// 挂断
                // Every idle state triggers the restart, whether or not a call was in progress
                // before.
                onPhoneCallFinished();
                break;

            default:
                break;
        }
    }

    private int getCallState() {
        // Defaults to idle when the telephony service is unavailable, which leads to unmute and
        // restart.
        int state = TelephonyManager.CALL_STATE_IDLE;

        TelephonyManager tm = (TelephonyManager) HstApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            state = tm.getCallState();
        }

        return state;
    }

    private void onPhoneRinging() {
        // 静音
        ConfDataContainer.getInstance().setAudioMute(true);
        // Mute and playback are both turned off here and both turned back on by
        // onPhoneCallFinished.
        ConfDataContainer.getInstance().setAudioPlayState(false);
    }

    private void onPhoneCallFinished() {
        // 取消静音
        ConfDataContainer.getInstance().setAudioMute(false);
        // Capture is restarted here although onPhoneRinging does not stop it.
        restartAudioPlay();
    }

    private void restartAudioPlay() {
        LogUtil.i(TAG, "AudioRecover, restart audio play");
        ConfDataContainer.getInstance().setAudioPlayState(true);

        LogUtil.i(TAG, "AudioRecover, restart audio capture");
        ConfDataContainer.getInstance().startAudioCapture();
    }
}
