/*
 * Drives a private-server login through LoginConfState, which runs an update check first and then
 * the server login, all under a 15-second timeout. login and loginByLastCache cache the
 * parameters, arm the timer and call cheakUpdate. onNeedUpdate and onNotNeedUpdate then start
 * loginServer, and onActionResult reports the outcome. A session failure or timeout first moves to
 * the next address in mServers. Any final failure, and any cancel, goes through
 * releaseAndInvokeCallBack: it runs at most once per instance, releases the native state on a
 * worker thread and reports on the main thread. After that isFinalize is true, so
 * AccountLoginManager builds a fresh instance.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;

/**
 * Description : 私有云登录
 */
public class PrivateLogin extends BaseLogin implements LoginConfStateNotify {
    private static final String TAG = "PrivateLogin";

    /**
     * 超时时间
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 记录最后登录时的用户配置文件名
     */
    private static final String XML_PRIVATE_USER_NAME = "private_user_name";
    /**
     * This key holds the value produced by SavedPassword.seal, not the password as typed.
     */
    private static final String XML_PRIVATE_PASSWORD = "private_password";

    /**
     * 记录登录的状态
     */
    private LoginConfState loginConfState;

    /**
     * 登录参数
     */
    private LoginParam loginParam;

    /**
     * 超时标记，用于判断是否超时
     */
    private boolean isTimeout = false;

    /**
     * 服务器遍历索引位
     */
    private int failIndex=0;

    /**
     * 是否已经回调了登录取消；true，已经回调了
     */
    private boolean isFinalize = false;

    /**
     * 设置私有云登录状态
     */
    private static boolean isLogined = false;

    /**
     * The timeout runnable runs on the looper of the thread that constructs this object.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * 构造时读取缓存的登录参数
     */
    PrivateLogin() {
        // Loaded here so loginByLastCache can reuse the last user name and password.
        loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
    }

    @Override
    protected void login(String userName, String password) {
        // 这里是否需要判断服务器地址的正确性
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // Empty credentials are rejected before any server, cache or timer state changes.
            throw new NullPointerException("用户名/密码不能传空!");
        }
        initServerFromServersIfNotEmpty();
        initParamsAndSaveLoginInfo(userName, password);
        // cheakUpdate starts the flow; the update callbacks below continue it with loginServer.
        loginConfState.cheakUpdate();
    }

    @Override
    protected void loginByLastCache() {
        // With no cached credentials, this reports a password error and arms no timer.
        if (TextUtils.isEmpty(loginParam.lastUserName) || TextUtils.isEmpty(loginParam.userPassword)) {
            if (mLoginCallback != null) {
                mLoginCallback.onLoginFailed(ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR);
            }
            return;
        }
        LogUtil.i(TAG, "NAEM = " + loginParam.lastUserName
                + "\naddress = " + loginParam.lastServerAddr + "\nbsetAddress = " + loginParam.setServerAddr);
        // Unlike login, no server is chosen from mServers here, so failIndex keeps its value and a
        // failure retries from that index.
        initParamsAndSaveLoginInfo(loginParam.lastUserName, loginParam.userPassword);
        loginConfState.cheakUpdate();
    }

    @Override
    protected void saveUserNameAndPassword(String userName, String password) {
        ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_USER_NAME, userName);
        // The password is kept encrypted, not as plain text.
        ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_PASSWORD, SavedPassword.seal(password));
    }

    @Override
    protected String[] getLastUserNameAndPassword() {
        String[] account = new String[2];
        account[0] = ShareUtil.getString(HstApplication.getContext(), XML_PRIVATE_USER_NAME, "");
        account[1] = SavedPassword.open(ShareUtil.getString(HstApplication.getContext(), XML_PRIVATE_PASSWORD, ""));
        return account;
    }

    @Override
    protected void cancelLogin(final AccountLoginManager.OnLoginCanceledCallback callback) {
        LogUtil.i(TAG, "cancelLogin is called!!");
        mLoginCanceledCallback = callback;
        // If the login is already finalized, releaseAndInvokeCallBack would return early, so the
        // cancel callback is invoked directly. Otherwise -10004 marks the release as a cancel, and
        // invokeCallbackByResultType routes it to onLoginCanceled instead of onLoginFailed.
        if (isFinalize && mLoginCanceledCallback != null) {
            mLoginCanceledCallback.onLoginCanceled();
        } else {
            releaseAndInvokeCallBack(-10004);
        }
    }

    @Override
    public boolean isLogin() {
        // Static, so it is shared by all instances. It is set on success and cleared in
        // resetParams.
        return isLogined;
    }

    @Override
    boolean isFinalize() {
        return isFinalize;
    }

    @Override
    public void onSessionClosed() {
        LogUtil.i(TAG, "pte OnSessionClosed");
        // Tries the next configured server first and reports a network error only when none is
        // left.
        if (!dealFailByNewServer()) {
            onLoginFail(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
        }
    }

    @Override
    public void onSessionCreateFailed() {
        LogUtil.i(TAG, "OnSessionCreateFailed");
        if (!dealFailByNewServer()) {
            onLoginFail(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
        }
    }

    @Override
    public void onNotNeedUpdate() {
        LogUtil.i(TAG, "OnNotNeedUpdate");
        resetTimeOutAndStartLogin();
    }

    @Override
    public void onNeedUpdate(boolean isMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
        LogUtil.i(TAG, "OnNeedUpdate bMustUpdate:" + isMustUpdate + " strUpgradeVersion:" + strUpgradeVersion
                + " lsDownloadUrl:" + lsDownloadUrl[0]);
        // An available update is only logged; the login continues exactly as when no update is
        // needed.
        resetTimeOutAndStartLogin();
    }

    @Override
    public void onActionResult(int result) {
        LogUtil.i(TAG, "OnActionResult, result = " + result);
        if (result == 0) {
            onLoginSuccess();
        } else {
            // A user-not-found result is reported as a password error, so callers see one code for
            // both cases.
            onLoginFail((result == ProtocolError.WPROTOCOL_RESULT_USERNOTFOUND)
                    ? ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR : result);
        }
    }

    /**
     * 有IP需要登录时，设置IP
     */
    private void initServerFromServersIfNotEmpty() {
        // mServers comes from setServers; the first entry becomes the current server before the
        // attempt starts.
        if (mServers.size() != 0) {
            ServerParam serverParam = mServers.get(0);
            ServerManager.getInstance().setCurServer(serverParam.mServerAddress, serverParam.mServerPort);
            // The first server is the current one; a failure goes on with the next.
            failIndex = 1;
        }
    }

    /**
     * 不处理错误的话，将默认参数进行初始化
     * 缓存登录信息
     * 设置登录超时
     *
     * @param userName
     * @param password
     */
    private void initParamsAndSaveLoginInfo(String userName, String password) {
        // The state object is bound to this listener before the parameters are cached, saved and
        // the timer armed, so every callback from cheakUpdate reaches this instance.
        initLoginConfState();
        cacheLoginParam(userName, password);
        saveLoginInfoToGlobal(loginParam);
        setLoginTimeoutAndHandle();
    }

    /**
     * 设置登录超时，包含设置超时标记和发送登录延时命令
     */
    private void setLoginTimeoutAndHandle() {
        // The flag lets loginTimeout ignore a run after the timer has been reset.
        isTimeout = true;
        handler.postDelayed(loginTimeout, TIMEOUT);
    }

    /**
     * 释放回调，并返回错误结果
     *
     * @param result 登录检查结果
     */
    private void releaseAndInvokeCallBack(final int result) {
        // Guarantees the failure or cancel callback fires at most once, e.g. a timeout arriving
        // after a cancel is ignored.
        if (isFinalize) {
            LogUtil.i(TAG, "login is finalized, so return");
            return;
        }
        isFinalize = true;
        resetTimeoutAndHandle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The native cancel and release run off the main thread; the callback and
                // resetParams are then posted to the main looper.
                cancelAndReleaseLogin();
                LogUtil.i(TAG, "cancel login finished");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        invokeCallbackByResultType(result);
                        // Runs after the callback because it clears both callback references.
                        resetParams();
                    }
                });
            }
        }).start();
    }

    /**
     * 回调登录错误码
     *
     * @param result
     */
    private void invokeCallbackByResultType(int result) {
        if (result == -10004) {
            if (mLoginCanceledCallback != null) {
                mLoginCanceledCallback.onLoginCanceled();
            }
        } else if (mLoginCallback != null) {
            mLoginCallback.onLoginFailed(result);
        }
    }

    /**
     * 取消登录状态
     */
    private void cancelAndReleaseLogin() {
        // The null check covers a release when no login has started, and a repeated release.
        if (loginConfState != null) {
            loginConfState.cancelLogin();
            loginConfState.release();
            loginConfState = null;
        }
    }

    private void resetParams(){
        handler = null;
        isLogined = false;
        loginParam = null;
        mLoginCallback = null;
        mLoginCanceledCallback = null;
    }

    /**
     * 在失败错误的时候，需要处理多个服务器的连接，这里做一个
     * 保证
     */
    private boolean dealFailByNewServer(){
        // failIndex walks mServers. With servers [A, B, C], login uses A and sets failIndex to 1;
        // the first failure switches to B, the second to C, and the third returns false so the
        // caller reports a network error.
        int size = mServers.size();
        if (size == 0 || failIndex >= size){
            return false;
        }
        ServerParam serverParam = mServers.get(failIndex);
        LogUtil.i(TAG, "reset ip and port, " +
                "ip = " + serverParam.mServerAddress + ", port = " + serverParam.mServerPort);
        ServerManager.getInstance().setCurServer(serverParam.mServerAddress, serverParam.mServerPort);
        // The login parameters are reloaded from the cache after the server changes.
        loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        failIndex++;
        // The old timer is cleared and a new one armed before the update check restarts against
        // the new server.
        resetTimeoutAndHandle();
        setLoginTimeoutAndHandle();
        loginConfState.cheakUpdate();
        return true;
    }

    /**
     * 给定超时任务，用于处理超时错误
     * 判断timeout状态，然后重置服务器地址，重连登录
     */
    private Runnable loginTimeout = new Runnable() {
        @Override
        public void run() {
            // A false flag means the attempt finished or was reset, so a late run does nothing.
            if (isTimeout) {
                if (!dealFailByNewServer()) {
                    onLoginFail(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
                }
            }
        }
    };

    /**
     * 参数保存到全局，避免多次获取
     *
     * @param loginParam 登录信息
     */
    private void saveLoginInfoToGlobal(LoginParam loginParam) {
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        // The cache entry is updated first, then saved, so the stored copy holds these parameters.
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * 登录成功的回调
     */
    private void onLoginSuccess() {
        // Success stops the timer but does not finalize, so the instance stays active for a later
        // cancel.
        isLogined = true;
        resetTimeoutAndHandle();
        if (mLoginCallback != null) {
            mLoginCallback.onLoginSuccess();
        }
    }

    /**
     * 登录回调错误
     *
     * @param failCode 错误码
     */
    private void onLoginFail(int failCode) {
        releaseAndInvokeCallBack(failCode);
    }

    /**
     * 重置登录的超时任务
     */
    private void resetTimeoutAndHandle() {
        isTimeout = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置登录的超时任务。并且启动登录
     */
    private void resetTimeOutAndStartLogin() {
        resetTimeoutAndHandle();
        setLoginTimeoutAndHandle();
        loginConfState.loginServer();
    }

    /**
     * 缓存登录信息到全局
     *
     * @param userName   用户名
     * @param password 密码
     */
    private void cacheLoginParam(String userName, String password) {
        // The cached object is fetched and then changed in place with the new credentials and
        // login flags.
        loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.lastUserName = userName;
        loginParam.userPassword = password;
        loginParam.loginWithUnRegister = false; // false表示不是游客状态，true为游客状态
        loginParam.saveUserPassword = true;
        loginParam.userLoginType = 1;
    }

    /**
     * 登录状态信息初始化
     */
    private void initLoginConfState() {
        // One state object is reused across attempts; initAction binds it to this listener on each
        // call.
        if (loginConfState == null) {
            loginConfState = new LoginConfState();
        }
        loginConfState.initAction(this);
    }


}
