/*
 * The right button and the back key both go through quit, so both close the dialog and post
 * BaseDto 213 on the default EventBus. No handler is set for the left button.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells that the connection to the meeting is lost for good. Its button and the back key leave
 * the meeting (event 213).
 */
public class NetworkDisableDialog extends StandardDialog {

    public NetworkDisableDialog(Activity activity) {
        super(activity, DialogLayout.MIDDLE_134_HEIGHT, true);
        setMsgText(R.string.network_disable_tip);
        setOkButtonText(R.string.exit);
        // SimpleButtonClickListener lets only the right button be overridden.
        setButtonClickListener(new SimpleButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                quit();
            }
        });
        setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void OnBackClick(DialogInterface dialog) {
                quit();
            }
        });
    }

    /**
     * Closing comes before the post, the same order ExitMeetingDialog uses for its exit.
     */
    private void quit() {
        dismiss();
        EventBus.getDefault().post(new BaseDto(213));
    }
}
