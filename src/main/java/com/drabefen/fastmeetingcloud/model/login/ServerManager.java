/*
 * Points the app's login settings at either a server the user entered or the built-in default
 * server, through one eagerly created shared instance. Setting a server parses the port, writes
 * the address into the cached LoginParam and the port into the cached NetworkParam, then persists
 * both through ConfDataContainer; the saving variant also stores the pair locally via
 * ServerHelper. isCurFMServer decides whether the current address counts as a default server by
 * matching it against the client configuration's default list. The saved-server list and the
 * user-setting flag are kept by ServerHelper and only passed through here.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.List;

public class ServerManager {

    /**
     * Same value as the literal fallback port used in setServer when the port text is not a
     * number.
     */
    public static final String DEFAULT_PORT = "1089";

    private static ServerManager instance = new ServerManager();

    private boolean privateLinkAccountServer = false;

    private ServerManager() {
    }

    public static ServerManager getInstance() {
        return instance;
    }

    /**
     * Writes the server into the global login parameters and also into local storage, so it
     * survives as a saved server.
     */
    public void saveServerToGlobalAndLocal(String address, String port) {
        setServer(address, port, true);
    }

    /**
     * Changes only the global login parameters; local storage is left untouched.
     */
    public void setCurServer(String address, String port) {
        setServer(address, port, false);
    }

    private void setServer(String address, String port, boolean save) {
        // An empty address or port makes the call do nothing, with no error.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {

            // A port that is not a number, e.g. "abc", falls back to 1089; a number out of range,
            // e.g. "70000" or "-1", parses fine and then makes saveServerToGlobalLoginParam throw
            // IllegalArgumentException.
            int tempPort = 1089;
            try {
                tempPort = Integer.parseInt(port);
            } catch (NumberFormatException ignored) {
            }

            // 保存到全局参数
            saveServerToGlobalLoginParam(address, tempPort);

            // 保存到本地
            if (save) {
                // The port is stored in its parsed form, so "0080" is saved as "80".
                ServerHelper.saveAddressAndPortToLocal(address, String.valueOf(tempPort));
            }
        }
    }

    /**
     * Uses the default server when the user has not chosen their own or nothing is saved;
     * otherwise it uses the first saved entry, without saving it again.
     */
    public void resetServerByLastConfig() {
        if (!ServerHelper.getUserServerSetting() || getSavedServers().size() == 0) {
            setCurDefaultFmServer();
        } else {
            ServerParam server = getSavedServers().get(0);
            setCurServer(server.mServerAddress, server.mServerPort);
        }
    }

    /**
     * 设置当前服务器是否为私有云账号服务器
     * @param privateLinkAccountServer {@code true}: 私有云账号，{@code false}: 非私有云账号
     */
    void setPrivateLinkAccountServer(boolean privateLinkAccountServer) {
        this.privateLinkAccountServer = privateLinkAccountServer;
    }

    /**
     * Unlike resetServerByLastConfig, this decides by whether the current address is a default
     * server, not by the user-setting flag.
     */
    void setServerToLatest() {
        if (isCurFMServer()) {
            setCurDefaultFmServer();
        } else {
            ServerParam server = getSavedServers().get(0);
            setCurServer(server.mServerAddress, server.mServerPort);
        }
    }

    private void saveServerToGlobalLoginParam(String address, int port) {
        // Accepts ports 0 to 65535 inclusive.
        if (TextUtils.isEmpty(address) || port < 0 || port > 65535) {
            throw new IllegalArgumentException("参数不合法");
        }
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Setting this flag is what makes isCurFMServer compare lastServerAddr against the default
        // list.
        param.setServerAddr = true;
        param.loginAddrLink = "";
        param.lastServerAddr = address;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);

        NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        networkParam.setServerPort = true;
        networkParam.serverPort = port;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

        // Runs after both cached objects are written back, so address and port are persisted
        // together.
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public void setCurDefaultFmServer() {
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // With both flags false, the stored address and port are ignored; serverPort itself keeps
        // its old value.
        param.setServerAddr = false;
        param.loginAddrLink = "";
        param.lastServerAddr = "";
        ConfDataContainer.getInstance().setLoginInfoToCache(param);

        NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        networkParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public boolean isCurFMServer() {
        // Without a custom address this stays true; with one, it is true only on a
        // case-insensitive match in lsDefServer, e.g. "Example.com" matches "example.com".
        boolean isFMServer = true;
        LoginParam userInfo = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (userInfo.setServerAddr) {
            //判断是否相同
            ClientConfig clientConfig = ConfConfig.getInstance().readClientConfig();
            String[] fmServices = clientConfig.lsDefServer;
            isFMServer = false;
            for (String defServer : fmServices) {
                if (userInfo.lastServerAddr.equalsIgnoreCase(defServer)) {
                    isFMServer = true;
                    break;
                }
            }
        }
        return isFMServer;
    }

    public boolean isUserServerSetting() {
        return ServerHelper.getUserServerSetting();
    }

    public void setIsUserSetServer(boolean userSetting) {
        ServerHelper.setUserServerSetting(userSetting);
    }

    public List<ServerParam> getSavedServers() {
        return ServerHelper.getSavedServers();
    }

    public void deleteSavedServer(ServerParam item) {
        ServerHelper.deleteServer(item);
    }
}
