/*
 * Both buttons close the dialog, and only the right one also posts BaseDto 213 on the default
 * EventBus.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before leaving the meeting. "Exit" posts event 213 (leave the room); "Cancel" only closes.
 */
public class ExitMeetingDialog extends StandardDialog implements StandardDialog.IButtonClickListener {

    public ExitMeetingDialog(Context context) {
        super(context, DialogLayout.MIDDLE_134_HEIGHT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setMsgText(R.string.exitMeetingTip);
        setCancelButtonText(R.string.cancel);
        setOkButtonText(R.string.exit);
        setOkButtonTextColor(R.color.textColorRedLight);
        setCancelButtonTextColor(R.color.textColorBlackLight);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The dialog is its own button listener, so the texts set in initViews and the handlers
        // below belong together.
        setButtonClickListener(this);
    }

    @Override
    public void onLeftButtonClick(View view) {
        dismiss();
    }

    @Override
    public void onRightButtonClick(View view) {
        // The dialog closes before the event is posted, so it is already gone whatever the handler
        // of 213 does.
        dismiss();
        EventBus.getDefault().post(new BaseDto(213));
    }
}
