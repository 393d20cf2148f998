/*
 * Backs the server-setting screen. It fills the address and port fields from saved server history,
 * validates and stores a user-chosen server on leaving, and keeps the history popup in step with
 * deletions. start and onSwitchClick prefill from the first history record. onBack either saves
 * the entered server and clears config-channel data, or falls back to the default server. Both
 * paths then record the choice and close the screen. ServerManager holds the history and the
 * current server.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.contract.IServerSettingContract;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.util.StringUtil;
import com.drabefen.manager.model.ConfigChannelModel;

import java.util.List;

public class ServerSettingPresenterImpl implements IServerSettingContract.IServerSettingPresenter {

    private IServerSettingContract.IServerSettingView serverSettingView;
    private ServerManager serverManager;

    public ServerSettingPresenterImpl(IServerSettingContract.IServerSettingView serverSettingView) {
        this.serverSettingView = serverSettingView;
        this.serverSettingView.setPresenter(this);
        serverManager = ServerManager.getInstance();
    }

    @Override
    public void start() {
        boolean isUserSetting = serverManager.isUserServerSetting();

        // 用历史服务器列表中的第一条记录初始化界面中的地址和端口
        setAddressAndPortByFirstRecord("", ServerManager.DEFAULT_PORT);

        serverSettingView.setServerSwitchButtonState(isUserSetting);
    }

    @Override
    public void onStop() {

    }


    @Override
    public void onBack(boolean isUserSetServer) {
        if (isUserSetServer) {
            String serverAddress = serverSettingView.getCurAddress();
            String serverPort = serverSettingView.getCurPort();

            // 判断服务地址
            if (!(StringUtil.isLegalServerAddress(serverAddress)) || !(StringUtil.isLegalServerPort(serverPort))) {
                serverSettingView.showServerSettingIllegal();
                return;
            }

            // 保存服务器记录
            serverManager.saveServerToGlobalAndLocal(serverAddress, serverPort);

            // 清空配置服务器数据
            ConfigChannelModel.getInstance().clear();
        } else {
            serverManager.setCurDefaultFmServer();
        }
        // Runs for both branches, after validation has passed.
        serverManager.setIsUserSetServer(isUserSetServer);
        serverSettingView.quitServerSetting();
    }

    @Override
    public void onSpinnerClick() {
        // getSavedServers is called twice here. The empty check decides between a message and the
        // list.
        if (serverManager.getSavedServers().size() == 0) {
            serverSettingView.showServerHistoryListEmpty();
        } else {
            serverSettingView.showServerList(serverManager.getSavedServers());
        }
    }

    @Override
    public void onSwitchClick(boolean isChecked) {
        if (isChecked) {
            serverSettingView.setServerInputAndSoftInputEnable();
            // The address the user typed is kept. The port is replaced only when it is empty or
            // still the default.
            setAddressAndPortByFirstRecord(serverSettingView.getCurAddress(), serverSettingView.getCurPort());
        } else {
            serverSettingView.setServerInputAndSoftInputDisable();
        }
    }

    @Override
    public void onServerListDeleteClick(ServerParam server) {
        serverManager.deleteSavedServer(server);

        // 删除的当前显示服务地址
        resetAddressAndPortIfDeleted(server);

        // 若删除后服务器历史记录为空, 收起弹窗
        refreshOrDismissServerList();
    }

    private void refreshOrDismissServerList() {
        List<ServerParam> savedServers = serverManager.getSavedServers();
        if (savedServers.size() == 0) {
            serverSettingView.hideServerList();
        } else {
            serverSettingView.showServerList(savedServers);
        }
    }

    private void resetAddressAndPortIfDeleted(ServerParam server) {
        // The address is compared case-insensitively and the port exactly. The port goes back to
        // 1089 only when the deleted record is the shown server, address and port.
        boolean isShownAddress = server.mServerAddress.equalsIgnoreCase(serverSettingView.getCurAddress());
        // Example: the fields show host A and port 8080. Deleting a record with host A and port
        // 8080 clears the address and resets the port. Deleting host A with port 443 clears only
        // the address.
        if (isShownAddress) {
            serverSettingView.setServerAddress("");
        }
        if (isShownAddress && server.mServerPort.equals(serverSettingView.getCurPort())) {
            serverSettingView.setServerPort(ServerManager.DEFAULT_PORT);
        }
    }

    /**
     * 用历史记录中的第一条填充服务器地址和端口
     * 历史记录为空时不做处理
     */
    private void setAddressAndPortByFirstRecord(String currentAddress, String currentPort) {
        List<ServerParam> savedServers = serverManager.getSavedServers();
        // With no history, both fields keep their current text.
        if (savedServers.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(currentAddress)) {
            serverSettingView.setServerAddress(savedServers.get(0).mServerAddress);
        }

        // Example: if the current port is empty or equals DEFAULT_PORT, it becomes the first
        // record's port. A port the user typed, such as 8080, is kept.
        if (TextUtils.isEmpty(currentPort) || ServerManager.DEFAULT_PORT.equals(currentPort)) {//如果当前端口是默认端口,则使用历史记录中的端口
            serverSettingView.setServerPort(savedServers.get(0).mServerPort);
        }
    }

}
