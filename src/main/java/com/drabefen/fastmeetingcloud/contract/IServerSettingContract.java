/*
 * Splits the server screen in two: the view holds the switch, the address and port inputs and a
 * history list of ServerParam entries, and the presenter answers the back key, the switch, the
 * history spinner and deletes from that list, reading the typed values back through the view.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;

import java.util.List;

/**
 * Contract of the server-setting screen.
 */
public class IServerSettingContract {

    public interface IServerSettingView extends IBaseView<IServerSettingPresenter> {
        void setServerSwitchButtonState(boolean isChecked);

        void setServerAddress(String serverAddress);

        void setServerPort(String serverPort);

        void quitServerSetting();

        void showServerList(List<ServerParam> serverParamList);

        void hideServerList();

        void showServerSettingIllegal();

        /**
         * Disable locks the server inputs and the soft keyboard together; enable unlocks both.
         */
        void setServerInputAndSoftInputDisable();

        void setServerInputAndSoftInputEnable();

        /**
         * The address and port as they stand in the inputs, read back by the presenter.
         */
        String getCurAddress();

        String getCurPort();

        /**
         * Shown in place of the list when the history holds no entry.
         */
        void showServerHistoryListEmpty();
    }

    public interface IServerSettingPresenter extends IBasePresenter {
        /** Saves the typed server (switch on) or goes back to the default one, then leaves. */
        void onBack(boolean isUserSetServer);

        void onSpinnerClick();

        void onSwitchClick(boolean isChecked);

        /**
         * Asks to remove this one entry from the history.
         */
        void onServerListDeleteClick(ServerParam server);
    }
}
