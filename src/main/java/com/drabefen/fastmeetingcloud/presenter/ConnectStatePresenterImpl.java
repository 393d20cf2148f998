/*
 * Turns network-type changes and meeting-session changes into tips and dialogs on the
 * connect-state view. The constructor binds the view, registers with EventBus and adds a listener
 * to MeetingModel. onDestroy removes both, so it must run for delivery to stop. start picks one
 * opening tip, and it does so only once. After that, network events go through onNetworkChanged
 * and session callbacks go through the inner listener. These paths share the tip flag, the last
 * network type and the join flag.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.ConnectStateContract;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.NetUtils;
import com.drabefen.manager.model.MeetingModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConnectStatePresenterImpl implements ConnectStateContract.IConnectStatePresenter {

    /**
     * Cleared through setMobileNetTipsShowFlag(true). Once cleared, shouldShowMobileNetTips is
     * false for every network type.
     */
    private boolean showMobileNetTips = true;
    /**
     * Goes false after the first failed session, room close or kick. After that, later session
     * failures no longer show the network-disabled view.
     */
    private boolean isMeetingCanJoin = true;
    private boolean isStarted = false;

    private ConnectStateContract.IConnectStateView view;

    private ConnectStateListener connectStateListener;

    /**
     * The starting value ensures that the first reported type counts as a change, unless the
     * reported type equals this sentinel.
     */
    private int lastNetType = -9999;

    public ConnectStatePresenterImpl(ConnectStateContract.IConnectStateView view) {
        this.view = view;
        view.setPresenter(this);

        EventBus.getDefault().register(this);

        connectStateListener = new ConnectStateListener();
        MeetingModel.getInstance().addConnectStateListener(connectStateListener);
    }

    @Override
    public void start() {
        // A repeated start is ignored, so the opening tip is shown at most once for each instance.
        if (isStarted) {
            return;
        }
        isStarted = true;
        if (shouldShowMobileNetTips(NetUtils.getNetType())) {
            view.showMobileNetTips();
        } else {
            // The never-receive tip is shown only when the mobile-data tip was not chosen and
            // video receiving is off.
            if (!ReceiveDataRules.isReceiveVideoEnable()) {
                view.showChangeNeverReceiveTip();
            }
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setMobileNetTipsShowFlag(boolean notShow) {
        this.showMobileNetTips = !notShow;
    }

    @Override
    public void onDestroy() {
        MeetingModel.getInstance().removeConnectStateListener(connectStateListener);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {
        switch (baseDto.getType()) {
            // 网络状态变化
            case 104:
                onNetworkChanged(baseDto.getIntValue());
                break;
            default:
                break;
        }
    }

    private void onNetworkChanged(int type) {
        // If the type repeats, nothing happens, so a tip is not shown again for the same network.
        if (lastNetType == type) {
            return;
        }
        int previousNetType = lastNetType;
        // The new type is stored before the foreground check. A change that happens in the
        // background is therefore not replayed later, because the next event compares against this
        // stored type.
        lastNetType = type;

        if (!ReceiveDataRules.isAppForeground()) {
            return;
        }

        if (shouldShowMobileNetTips(type)) {
            view.showMobileNetTips();
        } else if (type == NetUtils.NET_WIFI) {
            // Records whether a mobile-data tip was on screen. The wifi-and-data branch below uses
            // this result.
            boolean tipWasShowing = view.hideMobileNetTips();
            if (ReceiveDataRules.receiveVideoWifiOnly()) {
                view.showConnectedWifiReceiveVideoToast();
                ReceiveDataRules.notifyReceiveVideoTypeChanged(true);
            } else {
                // 是否是从移动网络环境切换到wifi环境
                boolean isConvertFromMobileToWifi = previousNetType == NetUtils.NET_NONE //之前未连接任何网络, 不会显示移动网络提示
                        || tipWasShowing; //之前有弹出移动网络提示
                // Example: going from mobile data with the tip showing to wifi, with the
                // wifi-and-data rule on, notifies the change. Going from mobile data with tips
                // turned off, or with the tip not showing, does not notify it.
                if (isConvertFromMobileToWifi && ReceiveDataRules.receiveVideoWifiAndData()) {
                    ReceiveDataRules.notifyReceiveVideoTypeChanged(true);
                }
            }
        }
    }

    private boolean shouldShowMobileNetTips(int type) {
        // All three conditions must hold: the network is mobile data, tips are enabled, and a
        // wifi-dependent receive rule is active.
        return type == NetUtils.NET_MOBILE
                && showMobileNetTips
                && (ReceiveDataRules.receiveVideoWifiOnly() || ReceiveDataRules.receiveVideoWifiAndData());
    }

    private class ConnectStateListener implements MeetingModel.IConnectStateListener {

        @Override
        public void onSessionStateChanged(MeetingModel.SessionState sessionState, long sessionID) {
            if (sessionState == MeetingModel.SessionState.RECONNECTING) {
                view.showSessionReconnecting();
            } else if (sessionState == MeetingModel.SessionState.RECONNECTED) {
                view.showSessionReconnectedToast();
            } else {
                // Any state other than RECONNECTING or RECONNECTED counts as a failure. Only the
                // first failure shows the network-disabled view.
                if (isMeetingCanJoin) {
                    isMeetingCanJoin = false;
                    view.showNetworkDisable();
                }
            }
        }

        @Override
        public void onRoomClosed(int reason) {
            isMeetingCanJoin = false;
            view.showRoomClosed();
        }

        @Override
        public void onUserKicked(long kickUserId) {
            isMeetingCanJoin = false;
            view.showKicked();
        }
    }
}
