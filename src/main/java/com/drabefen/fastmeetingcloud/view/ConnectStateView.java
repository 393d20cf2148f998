/*
 * Presents connection and meeting-state messages as dialogs and toasts for the presenter behind
 * ConnectStateContract. Each dialog field caches the instance on screen; every dialog registers
 * this object as its dismiss listener, and onDismiss() nulls the matching field so the next
 * request builds a fresh one. Most show methods check isShowing() so repeated calls do not stack
 * copies, but the room-closed and kicked dialogs are built anew on each call. setPresenter() must
 * run before onResume() and onDestroy(), which the host calls at those lifecycle points.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.ConnectStateContract;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.model.DialogFactory;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示连接状态
 */

public class ConnectStateView implements ConnectStateContract.IConnectStateView, DialogInterface.OnDismissListener {

    /**
     * Set through setPresenter(); onResume() and onDestroy() dereference it without a null check.
     */
    private ConnectStateContract.IConnectStatePresenter presenter;

    private Activity activity;
    /*
     * 网络相关Dialog
     */
    private DoubleButtonDialog mobileNetDialog;
    /**
     * 提示是否更改接收数据规则
     */
    private DoubleButtonDialog neverReceiveDialog;
    private SingleButtonDialog meetingDisableDialog;
    private NetworkDisableDialog netDisableDialog;
    private SingleButtonDialog reconnectingDialog;

    public ConnectStateView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showMobileNetTips() {
        if (!mobileNetDialogShowing()) {
            getMobileNetDialog().show();
        }
    }

    @Override
    public boolean hideMobileNetTips() {
        // Returns whether a dialog was actually closed, letting the caller tell a visible tip from
        // an absent one.
        if (mobileNetDialogShowing()) {
            mobileNetDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void showChangeNeverReceiveTip() {
        // Built once while the field is null; onDismiss() resets the field, so a later call
        // rebuilds it.
        if (neverReceiveDialog == null) {
            neverReceiveDialog = new DoubleButtonDialog(activity, R.string.warn, R.string.change_receive_rules_tip, R.string.cancel,
                    R.string.goto_setting);
            neverReceiveDialog.setCancelable(true);
            neverReceiveDialog.setOnDismissListener(this);
            neverReceiveDialog.setOnClickListener(new DoubleButtonDialog.IOnClickListener() {
                @Override
                public void leftButtonClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void rightButtonClick(Dialog dialog) {
                    // Opens settings in the orientation the activity currently has, then closes
                    // this tip.
                    SettingDialog settingDialog = new SettingDialog(activity, ScreenUtils.isPortrait(activity));
                    settingDialog.show();

                    dialog.dismiss();
                }
            });
        }

        if (!neverReceiveDialog.isShowing()) {
            neverReceiveDialog.show();
        }
    }

    @Override
    public void showNetworkDisable() {
        // The reconnecting dialog is closed first so it does not remain under the network dialog.
        // A new network dialog is built only when none is currently showing.
        dismissReconnectingDialog();

        if (netDisableDialog == null || !netDisableDialog.isShowing()) {
            getNetDisableDialog().show();
        }
    }

    @Override
    public void showSessionReconnecting() {
        if (reconnectingDialog == null || !reconnectingDialog.isShowing()) {
            getReconnectingDialog().show();
        }
    }

    @Override
    public void showSessionReconnectedToast() {
        // Closing the reconnecting dialog before the toast keeps the waiting message and the
        // success toast from showing together.
        dismissReconnectingDialog();
        ToastUtils.shortToast(R.string.sessionReconnected);
    }

    @Override
    public void showRoomClosed() {
        // A new dialog is built on each call and replaces the cached field.
        getMeetingDisableDialog(R.string.closeRoom).show();
    }

    @Override
    public void showKicked() {
        getMeetingDisableDialog(R.string.kickRoom).show();
    }

    @Override
    public void showConnectedWifiReceiveVideoToast() {
        ToastUtils.shortToast(R.string.connected_wifi_receive_video);
    }

    @Override
    public void setPresenter(ConnectStateContract.IConnectStatePresenter connectStatePresenter) {
        this.presenter = connectStatePresenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Matched by identity, so only the field holding that exact instance is cleared; a dialog
        // held by no field is ignored.
        if (dialog == mobileNetDialog) {
            mobileNetDialog = null;
        } else if (dialog == meetingDisableDialog) {
            meetingDisableDialog = null;
        } else if (dialog == netDisableDialog) {
            netDisableDialog = null;
        } else if (dialog == reconnectingDialog) {
            reconnectingDialog = null;
        } else if (dialog == neverReceiveDialog) {
            neverReceiveDialog = null;
        }
    }

    /*
     * 调用时机
     */

    /**
     * 在被管理的context的onResume中调用，启动presenter
     */
    public void onResume() {
        presenter.start();
    }

    /**
     * 在被管理的context的onDestroy中调用，销毁presenter
     */
    public void onDestroy() {
        presenter.onDestroy();
    }

    private DoubleButtonDialog getMobileNetDialog() {
        // Builds a new dialog on every call and stores it; showMobileNetTips() calls this only
        // when no mobile-net dialog is showing, so a visible one is not replaced.
        mobileNetDialog = new DoubleButtonDialog(activity, activity.getString(R.string.warn), activity.getString(R.string.non_wifi_tip),
                activity.getString(R.string.receive_video_data), activity.getString(R.string.receive_audio_data_only));
        mobileNetDialog.setOnDismissListener(this);
        mobileNetDialog.setOnClickListener(new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                dialog.dismiss();

                // Choosing video upgrades a WiFi-only rule to WiFi-and-data and leaves any other
                // rule unchanged; listeners are told true in either case.
                int receiveType = ReceiveDataRules.getReceiveType();
                if (receiveType == ReceiveDataRules.RECEIVE_WIFI_ONLY) {
                    ReceiveDataRules.setReceiveType(ReceiveDataRules.RECEIVE_WIFI_AND_DATA);
                }
                ReceiveDataRules.notifyReceiveVideoTypeChanged(true);
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                dialog.dismiss();

                // The reverse: WiFi-and-data drops back to WiFi-only, other rules stay, and
                // listeners are told false.
                if (ReceiveDataRules.getReceiveType() == ReceiveDataRules.RECEIVE_WIFI_AND_DATA) {
                    ReceiveDataRules.setReceiveType(ReceiveDataRules.RECEIVE_WIFI_ONLY);
                }
                ReceiveDataRules.notifyReceiveVideoTypeChanged(false);
            }
        });

        return mobileNetDialog;
    }

    private boolean mobileNetDialogShowing() {
        return mobileNetDialog != null && mobileNetDialog.isShowing();
    }

    private NetworkDisableDialog getNetDisableDialog() {
        netDisableDialog = new NetworkDisableDialog(activity);
        netDisableDialog.setOnDismissListener(this);
        // Outside taps leave the network dialog open.
        netDisableDialog.setCanceledOnTouchOutside(false);

        return netDisableDialog;
    }

    private SingleButtonDialog getReconnectingDialog() {
        reconnectingDialog = createDialogWithDismissListener(R.string.sessionReconnecting);
        return reconnectingDialog;
    }

    private void dismissReconnectingDialog() {
        // Does nothing when no reconnecting dialog exists or it is already hidden.
        if (reconnectingDialog != null && reconnectingDialog.isShowing()) {
            reconnectingDialog.dismiss();
        }
    }

    private SingleButtonDialog getMeetingDisableDialog(int msg) {
        meetingDisableDialog = createMeetingDisableDialog(msg);
        return meetingDisableDialog;
    }

    private SingleButtonDialog createDialogWithDismissListener(int msg) {
        SingleButtonDialog dialog = DialogFactory.createMiddleSingleButtonDialog(activity, msg);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    private SingleButtonDialog createMeetingDisableDialog(int msg) {
        final SingleButtonDialog dialog = createDialogWithDismissListener(msg);
        // The right button and the back key both go through dismissDialogWithQuitRoom(), and
        // outside taps are disabled, so closing through either posts the quit event.
        dialog.setButtonClickListener(new StandardDialog.SimpleButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                dismissDialogWithQuitRoom(dialog);
            }
        });

        dialog.setOnBackClickListener(new StandardDialog.OnBackClickListener() {
            @Override
            public void OnBackClick(DialogInterface dialogInterface) {
                dismissDialogWithQuitRoom(dialog);
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void dismissDialogWithQuitRoom(SingleButtonDialog dialog) {
        dialog.dismiss();
        // The dialog is dismissed before the BaseDto with code 213 is posted, the same event
        // ExitPopWindow posts on exit.
        EventBus.getDefault().post(new BaseDto(213));
    }

}
