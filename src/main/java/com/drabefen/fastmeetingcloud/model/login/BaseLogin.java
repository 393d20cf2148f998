package com.drabefen.fastmeetingcloud.model.login;

import java.util.ArrayList;
import java.util.List;

/**
 * One way of logging in (cloud or private server), driven by AccountLoginManager. Results go to
 * mLoginCallback, a finished cancel to mLoginCanceledCallback; once released (isFinalize) the
 * manager makes a new one.
 */
public abstract class BaseLogin {

    protected AccountLoginManager.OnLoginCallback mLoginCallback;

    protected AccountLoginManager.OnLoginCanceledCallback mLoginCanceledCallback;

    /**
     * Servers to try in turn when a session fails; empty means only the current server.
     */
    protected List<ServerParam> mServers = new ArrayList<>();

    protected abstract void login(String userName, String password);

    protected abstract void loginByLastCache();

    protected abstract void saveUserNameAndPassword(String userName, String password);

    /**
     * @return 0 is the user name, 1 the password; "" when none was saved
     */
    protected abstract String[] getLastUserNameAndPassword();

    protected abstract void cancelLogin(AccountLoginManager.OnLoginCanceledCallback callback);

    public abstract boolean isLogin();

    /**
     * True once the login was released (failed or canceled) and can no longer be used.
     */
    abstract boolean isFinalize();

    void setLoginCallback(AccountLoginManager.OnLoginCallback callback) {
        mLoginCallback = callback;
    }

    void setServers(List<ServerParam> servers) {
        mServers = servers == null ? new ArrayList<ServerParam>() : servers;
    }
}
