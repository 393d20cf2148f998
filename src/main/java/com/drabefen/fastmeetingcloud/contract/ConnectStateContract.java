package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;

/**
 * Connection prompts of the meeting: network kind, session lost and back, room closed, kicked.
 */
public class ConnectStateContract {

    public interface IConnectStateView extends IBaseView<IConnectStatePresenter> {
        void showMobileNetTips();

        /**
         * Closes the mobile-network tip; true if it was showing.
         */
        boolean hideMobileNetTips();

        void showChangeNeverReceiveTip();

        void showNetworkDisable();

        void showSessionReconnecting();

        void showSessionReconnectedToast();

        void showRoomClosed();

        void showKicked();

        void showConnectedWifiReceiveVideoToast();
    }

    public interface IConnectStatePresenter extends IBasePresenter {
        void setMobileNetTipsShowFlag(boolean notShow);

        void onDestroy();
    }
}
