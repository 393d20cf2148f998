package com.drabefen.fastmeetingcloud.model.login;

import java.util.List;

/**
 * Description : 自动判断服务器类型进行登录逻辑
 */
public class AccountLoginManager {

    /**
     * 登录回调
     */
    public interface OnLoginCallback {
        /**
         * 登录成功回调
         */
        void onLoginSuccess();

        /**
         * 登录失败回调
         *
         * @param result 错误码
         */
        void onLoginFailed(int result);
    }

    /**
     * 取消登录回调
     */
    public interface OnLoginCanceledCallback {
        /**
         * 取消登录回调
         */
        void onLoginCanceled();
    }


    /**
     * 给一个单例，因为登录的只需要有一个类就ok
     */
    private static AccountLoginManager instance = new AccountLoginManager();


    /**
     * 用于判断服务器类型
     */
    private ServerManager serverManager;

    /**
     * 当前登录的类型
     */
    private BaseLogin mBaseLogin;

    /**
     * 记录是最后一次登录的服务器类型
     */
    private boolean mFmServer = true ;

    /**
     * 得到该单例
     *
     * @return
     */
    public static AccountLoginManager getInstance() {
        return instance;
    }

    public AccountLoginManager() {
        serverManager = ServerManager.getInstance();
    }


    /**
     * 根据服务器来源进行登录
     *
     * @param userName         用户名
     * @param password         密码
     * @param callback OnLoginCallback
     */
    public void login(String userName, String password, OnLoginCallback callback) {
        checkLoginOrCreate();
        setLoginCallback(callback);
        mBaseLogin.login(userName, password);
    }

    /**
     * 登录上一次登录的账号
     *
     * @param callback
     */
    public void loginByLastCache(OnLoginCallback callback) {
        checkLoginOrCreate();
        setLoginCallback(callback);
        mBaseLogin.loginByLastCache();
    }

    /**
     * 保存当前成功的用户名和密码
     *
     * @param userName
     * @param password 密码
     */
    public void saveUserNameAndPassword(String userName, String password) {
        checkLoginOrCreate();
        mBaseLogin.saveUserNameAndPassword(userName, password);
    }

    /**
     * 获取上一次登录保存的账号
     *
     * @return 0 是userName，1是password
     */
    public String[] getLastUserNameAndPassword() {
        checkLoginOrCreate();
        return mBaseLogin.getLastUserNameAndPassword();
    }

    /**
     * 将所有服务器地址保存到自己维护
     *
     * @param servers
     */
    public void setServers(List<ServerParam> servers) {
        checkLoginOrCreate();
        mBaseLogin.setServers(servers);
    }

    /**
     * 取消当前登录的功能
     *
     * @param canceledCallback 回调，可为null
     */
    public void cancelLogin(OnLoginCanceledCallback canceledCallback) {
        if (mBaseLogin != null) {
            mBaseLogin.cancelLogin(canceledCallback);
            mBaseLogin = null;
        } else if (canceledCallback != null) {
            canceledCallback.onLoginCanceled();
        }
    }

    /**
     * 给定当前登录回调
     *
     * @param callback 回调
     */
    private void setLoginCallback(OnLoginCallback callback) {
        mBaseLogin.setLoginCallback(callback);
    }

    /**
     * 根据 {@param isFmServer} 参数创建登录类型
     *
     * @param isFmServer isFmServer
     * @return true：FMLogin, false:PrivateLogin
     */
    private BaseLogin createLoginByServerType(boolean isFmServer) {
        return isFmServer ? new FmLogin() : new PrivateLogin();
    }

    /**
     * 检查当前服务器类型是否与所需创建的实例类型一致，这里用于判断服务器是否切换
     */
    private void checkLoginOrCreate() {
        boolean curFMServer = serverManager.isCurFMServer();
        // 第一次使用或者 上一次登录手动关闭的才进行重新赋值
        if (mBaseLogin == null || mBaseLogin.isFinalize()) {
            // 将login类型进行赋值操作
            mFmServer = curFMServer;
            mBaseLogin = createLoginByServerType(mFmServer);
        } else if (mFmServer != curFMServer) {
            // The login of the other server type is released before it is replaced.
            mBaseLogin.cancelLogin(null);
            mFmServer = curFMServer;
            mBaseLogin = createLoginByServerType(mFmServer);
        }
    }
}
