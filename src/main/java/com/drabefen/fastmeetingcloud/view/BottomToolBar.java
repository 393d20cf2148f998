/*
 * The bottom bar of a meeting screen. Its six buttons pass every tap to a BottomToolModel, which
 * calls back into the bar's show and set methods to open dialogs, show toasts and restyle buttons.
 * setBottomToolModel must be called before the first tap. The camera and share menus are created
 * on first use and then reused: opening one reports true to the DialogStateListener, and their
 * dismiss listener reports false. A configuration change lays out whichever menu is showing again
 * for the new orientation, and a badge on the chat button shows the unread count.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

public class BottomToolBar extends InterruptibleLinearLayout implements View.OnClickListener {
    private Context context;

    /**
     * Counts above this show the max_unread_chat_msg string instead of the number.
     */
    private static final int MAX_SHOW_UNREAD_MSG_COUNT = 99;
    
    /**
     * Time of the last main-speaker toast; it stays 0 until the first one, so speech toasts are
     * not suppressed before then.
     */
    private long mainSpeakerToastShowTime = 0;

    @BindView(R.id.meeting_speech_textview)
    TextView speechTextView;

    @BindView(R.id.meeting_video_textview)
    TextView videoTextView;

    @BindView(R.id.layout_video)
    RelativeLayout videoContainer;

    @BindView(R.id.meeting_share_textview)
    TextView shareTextView;

    @BindView(R.id.meeting_users_textview)
    TextView usersTextView;

    @BindView(R.id.meeting_chat_textview)
    TextView chatTextView;

    @BindView(R.id.meeting_more_textview)
    TextView moreTextView;

    private BottomToolModel bottomToolModel;
    private CamerasMenuDialog camerasMenuDialog;
    private ShareMenuDialog shareMenuDialog;
    private BadgeView unreadMsgTextView;

    private ViewState.ShareState shareState;
    private DialogStateListener dialogStateListener;

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The @BindView fields stay null here; they are filled only in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.main_bottom_toolbar, this, true);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before initViews and initListeners, because both use the bound fields.
        ButterKnife.bind(this);

        initViews();
        initListeners();
    }

    private void initViews() {
        // The badge is anchored to the chat button and starts hidden until setUnreadMsgViewState
        // shows it.
        unreadMsgTextView = new BadgeView(getContext(), chatTextView);
        unreadMsgTextView.setBadgePosition(BadgeView.POSITION_TOP_CENTER_RIGHT);
        unreadMsgTextView.hide();
    }

    private void initListeners() {
        speechTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        usersTextView.setOnClickListener(this);
        chatTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
    }

    public void setCameraLayoutVisible(int visibility) {
        videoContainer.setVisibility(visibility);
    }

    public void setDialogStateListener(DialogStateListener dialogListener) {
        this.dialogStateListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.meeting_speech_textview:
                // bottomToolModel is null until setBottomToolModel is called, so a tap before that
                // throws NullPointerException.
                bottomToolModel.dealSpeech();
                break;
            case R.id.meeting_video_textview:
                bottomToolModel.dealVideo();
                break;
            case R.id.meeting_share_textview:
                bottomToolModel.dealShare();
                break;
            case R.id.meeting_users_textview:
                bottomToolModel.dealUser();
                break;
            case R.id.meeting_chat_textview:
                bottomToolModel.dealChat();
                break;
            case R.id.meeting_more_textview:
                bottomToolModel.dealMore();
                break;
            default:
                break;
        }

    }

    public void setBottomToolModel(BottomToolModel bottomToolModel) {
        this.bottomToolModel = bottomToolModel;
    }

    public void showNormalMainSpeakerDialog() {
        ApplyMainDialog dialog = new ApplyMainDialog(context);
        // If the local user is waiting for the main-speaker role, ApplyMainDialog.show replaces
        // this message with its give-up text.
        dialog.setMsgText(R.string.has_main_operate).show();
    }

    public void showShareMainSpeakerDialog() {
        ApplyMainDialog dialog = new ApplyMainDialog(context);
        dialog.show();
    }

    public void showCameraMenu() {
        // The orientation is read when the menu opens; later changes reach it through
        // onConfigurationChanged.
        getCamerasMenuDialog().show(ScreenUtils.isPortrait(context));
        notifyDialogState(true);
    }

    public void showShareMenu() {
        getShareMenuDialog().show(ScreenUtils.isPortrait(context));
        notifyDialogState(true);
    }

    public void showSpeechStateToast(ViewState.SpeechState state) {
        // Suppresses a speech toast within 500 ms of a main-speaker toast: with that toast at
        // 10,000 ms, a call at 10,300 gives 300 and is skipped, while one at 10,600 gives 600 and
        // is shown.
        if(System.currentTimeMillis() - mainSpeakerToastShowTime > 500) {
            ToastUtils.shortToast(state.getToastStrResId());
        }
    }

    public void showListenerNoPermissionToast() {
        ToastUtils.shortToast(R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
    }

    public void showReceiveVideoDisableToast() {
        ToastUtils.shortToast(R.string.reveive_video_disable_toast);
    }

    public void showMainSpeakerToast(ViewState.MainSpeakerState state) {
        mainSpeakerToastShowTime = System.currentTimeMillis();
        ToastUtils.shortToast(state.getToastResId());
    }

    public void setSpeechButtonState(ViewState.SpeechState state) {
        setTextViewState(state, speechTextView);
    }

    public void setVideoButtonView(ViewState.VideoState state) {
        setTextViewState(state, videoTextView);
    }

    public void setShareButtonState(ViewState.ShareState state) {
        // Kept so that isShareButtonSharingState can report the current state.
        this.shareState = state;
        setTextViewState(state, shareTextView);
    }

    public boolean isShareButtonSharingState() {
        // Returns false before the first setShareButtonState call.
        return shareState != null && shareState.isSharingState();
    }

    public void setUnreadMsgViewState(int unreadMsgCount) {
        // For example, 100 shows the max string, while 99 shows "99".
        if (unreadMsgCount > MAX_SHOW_UNREAD_MSG_COUNT) {
            unreadMsgTextView.setText(getResources().getString(R.string.max_unread_chat_msg));
        }else{
            unreadMsgTextView.setText(String.valueOf(unreadMsgCount));
        }
        unreadMsgTextView.show();
    }

    public void hideUnreadMsgView(int unreadMsgCount) {
        unreadMsgTextView.setText(String.valueOf(unreadMsgCount));
        unreadMsgTextView.hide();
    }

    public void showGotoSettingDialog() {
        ReceiveDataRules.showGotoSettingDialog(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, is treated as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateCameraDialogIfShowing(true);
            updateShareDialogIfShowing(true);
        } else {
            updateCameraDialogIfShowing(false);
            updateShareDialogIfShowing(false);
        }
    }

    private void updateCameraDialogIfShowing(boolean isPortrait) {
        // Only a menu that is showing is laid out again; a hidden one gets the orientation at its
        // next show.
        if (UiHelper.isShowing(camerasMenuDialog)) {
            camerasMenuDialog.updateLayoutByOrientation(isPortrait);
        }

    }

    private void updateShareDialogIfShowing(boolean isPortrait) {
        if (UiHelper.isShowing(shareMenuDialog)) {
            shareMenuDialog.updateLayoutByOrientation(isPortrait);
        }
    }

    private CamerasMenuDialog getCamerasMenuDialog() {
        if (null == camerasMenuDialog) {
            camerasMenuDialog = new CamerasMenuDialog(context);
            // Each menu gets its own listener instance; both report false when dismissed.
            camerasMenuDialog.setOnDismissListener(new DialogDismissListener());
        }

        return camerasMenuDialog;
    }

    private ShareMenuDialog getShareMenuDialog() {
        if (null == shareMenuDialog) {
            shareMenuDialog = new ShareMenuDialog(context);
            shareMenuDialog.setOnDismissListener(new DialogDismissListener());
        }

        return shareMenuDialog;
    }



    private void notifyDialogState(boolean state) {
        if (dialogStateListener != null) {
            dialogStateListener.onCameraOrShareDialogStateChanged(state);
        }
    }

    private void setTextViewState(ViewState.BasicState state, TextView textView) {
        textView.setTextColor(context.getResources().getColor(state.getStateTextColorId()));

        Drawable drawable = context.getResources().getDrawable(state.getStateDrawableResId());
        // setCompoundDrawables draws within the drawable's bounds, so these are set to its minimum
        // size; without them the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public interface DialogStateListener {
        /**
         * dialog 显示状态切换时回调
         *
         * @param isShowing dialog 是否正在显示
         */
        void onCameraOrShareDialogStateChanged(boolean isShowing);
    }

    //================== inner class ===================

    private class DialogDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyDialogState(false);
        }
    }

}
