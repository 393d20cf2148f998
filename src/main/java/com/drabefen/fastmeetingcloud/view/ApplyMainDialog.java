/*
 * A confirm dialog for applying to be the main speaker, built on StandardDialog's layout and
 * two-button listener. Each show first checks the local user: if that user is already waiting for
 * the main-speaker role, the message and right button switch to give-up text and a red color. The
 * left button only closes the dialog; the right button closes it and then calls applyMainSpeaker.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

public class ApplyMainDialog extends StandardDialog implements StandardDialog.IButtonClickListener{

    public ApplyMainDialog(Context context) {
        super(context, DialogLayout.MIDDLE_134_HEIGHT);
    }

    @Override
    public void onLeftButtonClick(View view) {
        dismiss();
    }

    @Override
    public void onRightButtonClick(View view) {
        dismiss();
        applyMainSpeaker();
    }

    @Override
    protected void initViews() {
        super.initViews();
        msgTextView.setText(getContext().getString(R.string.applyMainSpeaker));
    }

    @Override
    protected void initListener() {
        super.initListener();
        setButtonClickListener(this);
    }

    @Override
    public void show() {
        // Runs before super.show, so the changed text is in place when the dialog appears; it also
        // replaces any message set earlier, for example through setMsgText.
        changeViewOfWaitMainSpeaker();
        super.show();
    }

    /**
     * 处理主讲请求等待的情况
     */
    private void changeViewOfWaitMainSpeaker(){
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        if(localUser.isMainSpeakerWait()){
            msgTextView.setText(context.getString(R.string.giveUpSpeakerTip));
            rightButton.setText(context.getString(R.string.giveUpApply));
            rightButton.setTextColor(context.getResources().getColor(R.color.textColorRedLight));
        }
    }
    
    public void applyMainSpeaker() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();

        // A listener only gets a toast, and no request is sent.
        if (localUser.isListener()) {
            ToastUtils.shortToast(R.string.listnerNotSpeaker);
            return;
        }

        UserModel.getInstance().requestOrGiveUpLocalMainSpeaker();
    }
}
