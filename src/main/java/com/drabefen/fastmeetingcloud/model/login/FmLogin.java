/*
 * Logs in to the cloud server in three steps: an HTTP token request, an HTTP request for the
 * current user, then a core session through LoginConfState, which checks for an update and then
 * logs in. HTTP answers come back off the main thread and are posted to the handler, and each step
 * checks isFinalize so that late answers are dropped. A timeout runs through the steps, and any
 * failure, timeout, session error or cancel ends in onLoginFail. onLoginFail releases the session
 * and makes one report, so each instance serves a single attempt.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Login on the cloud (default) server: the OAuth token over HTTP, then the current user, then the
 * core's login session as PrivateLogin opens it. Result codes as PrivateLogin reports them: 8449
 * wrong account or password, 2001 network, session or timeout, other codes as the server sent them.
 */
public class FmLogin extends BaseLogin implements LoginConfStateNotify {
    private static final String TAG = "FmLogin";

    /**
     * Each resetTimeout call gives what follows 15000 ms; the token and user requests share one
     * window, and the update check and the server login each get their own.
     */
    private static final int TIMEOUT = 15 * 1000;

    private static final String XML_FM_USER_NAME = "fm_user_name";
    private static final String XML_FM_PASSWORD = "fm_password";

    private static final int RESULT_ACCOUNT_ERROR = 8449;
    private static final int RESULT_NET_ERROR = 2001;
    /**
     * onLoginFail reports this value as a cancel through the cancel callback rather than as a
     * failure.
     */
    private static final int RESULT_CANCELED = -10004;
    /** The core's answer for an unknown account, reported as RESULT_ACCOUNT_ERROR. */
    private static final int CORE_ACCOUNT_ERROR = 4101;
    /** The token request refused (HTTP 400): wrong account or password. */
    private static final int HTTP_REFUSED = 400;

    /**
     * Static, so every FmLogin reads and writes the same flag; it is set only by a successful core
     * login and cleared by any onLoginFail.
     */
    private static boolean isLogined = false;

    /**
     * HTTP answers, the timeout and the final report all run on the main thread through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpRequest httpRequest;

    /**
     * Null until the user info arrives; onLoginFail takes it and clears it before releasing it.
     */
    private LoginConfState loginConfState;

    /**
     * Set once by onLoginFail and never cleared; every later answer checks it and stops.
     */
    private boolean isFinalize = false;

    FmLogin() {
    }

    @Override
    protected void login(final String userName, final String password) {
        // loginByLastCache checks for empty values first, so cached empty values give 8449 instead
        // of this exception.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            throw new NullPointerException("user name and password must not be empty");
        }
        ServerManager.getInstance().setServerToLatest();
        resetTimeout();
        httpRequest = new HttpRequest();
        httpRequest.loginRequest(userName, password, HttpRequest.GRANT_TYPE_ACCOUNT_PWD, new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                // Parsed here, on the HTTP thread, because the body must be read before success
                // returns; a null result is handled in onToken.
                final HttpLoginInfo info = parse(response, HttpLoginInfo.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onToken(info, userName, password);
                    }
                });
            }

            @Override
            public void fail(Call call, int errorCode) {
                // A 400 from the token request means a wrong account or password (8449); other
                // codes are passed on unchanged.
                postFail(errorCode == HTTP_REFUSED ? RESULT_ACCOUNT_ERROR : errorCode);
            }
        });
    }

    /**
     * The token arrived: keep it for the later cloud calls, then ask who the user is.
     */
    private void onToken(HttpLoginInfo info, final String userName, final String password) {
        // A cancel or timeout may have ended the login while the token was on its way.
        if (isFinalize) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getAccessToken())) {
            onLoginFail(RESULT_ACCOUNT_ERROR);
            return;
        }
        GlobalData.setHttpLoginInfo(info);
        httpRequest.getCurrentUserInfoRequest(new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                final CurrentUserInfo user = parse(response, CurrentUserInfo.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinalize) {
                            return;
                        }
                        // Unreadable user info counts as a network error (2001), unlike a missing
                        // token, which gives 8449.
                        if (user == null) {
                            onLoginFail(RESULT_NET_ERROR);
                            return;
                        }
                        GlobalData.setCurrentUserInfo(user);
                        startCoreLogin(userName, password);
                    }
                });
            }

            @Override
            public void fail(Call call, int errorCode) {
                // Unlike the token request, a 400 here is not mapped to 8449.
                postFail(errorCode);
            }
        });
    }

    /**
     * Caches the account for the core and opens its session (update check first, then login).
     */
    private void startCoreLogin(String userName, String password) {
        // Starts from the cached core login info, so fields not set here keep their values; the
        // info is saved before the session opens.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.lastUserName = userName;
        loginParam.userPassword = password;
        loginParam.loginWithUnRegister = false;
        loginParam.saveUserPassword = true;
        loginParam.userLoginType = 1;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        // A fresh state for this attempt, with this object receiving its update, result and
        // session notifications.
        loginConfState = new LoginConfState();
        loginConfState.initAction(this);
        resetTimeout();
        // Either update answer leads to startLoginServer, which opens the login itself.
        loginConfState.cheakUpdate();
    }

    @Override
    protected void loginByLastCache() {
        String[] account = getLastUserNameAndPassword();
        // Nothing saved, or a password SavedPassword could not open, fails at once on the calling
        // thread, with no request and without ending this instance.
        if (TextUtils.isEmpty(account[0]) || TextUtils.isEmpty(account[1])) {
            if (mLoginCallback != null) {
                mLoginCallback.onLoginFailed(RESULT_ACCOUNT_ERROR);
            }
            return;
        }
        login(account[0], account[1]);
    }

    @Override
    protected void saveUserNameAndPassword(String userName, String password) {
        ShareUtil.setShare(HstApplication.getContext(), XML_FM_USER_NAME, userName);
        // The password is kept encrypted, not as plain text.
        ShareUtil.setShare(HstApplication.getContext(), XML_FM_PASSWORD, SavedPassword.seal(password));
    }

    @Override
    protected String[] getLastUserNameAndPassword() {
        return new String[]{
                ShareUtil.getString(HstApplication.getContext(), XML_FM_USER_NAME, ""),
                SavedPassword.open(ShareUtil.getString(HstApplication.getContext(), XML_FM_PASSWORD, ""))};
    }

    @Override
    protected void cancelLogin(AccountLoginManager.OnLoginCanceledCallback callback) {
        // Stored first, so that the report posted by onLoginFail can reach it.
        mLoginCanceledCallback = callback;
        // Already ended: the cancel is reported at once on the caller's thread.
        if (isFinalize) {
            if (mLoginCanceledCallback != null) {
                mLoginCanceledCallback.onLoginCanceled();
            }
        } else {
            // Still running: the cancel is reported only after the core session has been canceled
            // and released.
            onLoginFail(RESULT_CANCELED);
        }
    }

    @Override
    public boolean isLogin() {
        return isLogined;
    }

    @Override
    boolean isFinalize() {
        return isFinalize;
    }

    @Override
    public void onSessionClosed() {
        LogUtil.i(TAG, "onSessionClosed");
        // This also covers a session that closes after success, which sets isLogined back to
        // false.
        onLoginFail(RESULT_NET_ERROR);
    }

    @Override
    public void onSessionCreateFailed() {
        LogUtil.i(TAG, "onSessionCreateFailed");
        onLoginFail(RESULT_NET_ERROR);
    }

    @Override
    public void onNotNeedUpdate() {
        // With or without an update, even a required one, the login goes on.
        startLoginServer();
    }

    @Override
    public void onNeedUpdate(boolean isMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
        LogUtil.i(TAG, "onNeedUpdate, must = " + isMustUpdate + ", version = " + strUpgradeVersion);
        startLoginServer();
    }

    @Override
    public void onActionResult(int result) {
        LogUtil.i(TAG, "onActionResult, result = " + result);
        if (isFinalize) {
            return;
        }
        // 0 is success: the timeout is removed and isFinalize stays false, so a later session
        // close can still end the login.
        if (result == 0) {
            isLogined = true;
            handler.removeCallbacks(loginTimeout);
            if (mLoginCallback != null) {
                mLoginCallback.onLoginSuccess();
            }
        } else {
            // The core's 4101 becomes 8449, and other codes are reported as sent; for example,
            // 4101 reaches onLoginFailed as 8449.
            onLoginFail(result == CORE_ACCOUNT_ERROR ? RESULT_ACCOUNT_ERROR : result);
        }
    }

    private void startLoginServer() {
        // The update answer may arrive after the login has ended.
        if (isFinalize) {
            return;
        }
        resetTimeout();
        loginConfState.loginServer();
    }

    private void resetTimeout() {
        handler.removeCallbacks(loginTimeout);
        handler.postDelayed(loginTimeout, TIMEOUT);
    }

    /**
     * Fires 15 s after the last resetTimeout unless success or onLoginFail removed it, and reports
     * 2001.
     */
    private final Runnable loginTimeout = new Runnable() {
        @Override
        public void run() {
            onLoginFail(RESULT_NET_ERROR);
        }
    };

    /**
     * Used by the HTTP failure callbacks, which do not run on the main thread.
     */
    private void postFail(final int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoginFail(result);
            }
        });
    }

    /**
     * Ends the login once: the core session is canceled and released on a worker thread, then the
     * failure (or, for RESULT_CANCELED, the cancel) is reported on the main thread.
     */
    private void onLoginFail(final int result) {
        // Repeated calls, such as a timeout after a cancel, do nothing.
        if (isFinalize) {
            return;
        }
        isFinalize = true;
        isLogined = false;
        handler.removeCallbacks(loginTimeout);
        GlobalData.setHttpLoginInfo(null);
        // Copied to a local because the field is cleared at once and the worker thread still needs
        // it.
        final LoginConfState state = loginConfState;
        loginConfState = null;
        // cancelLogin and release run off the main thread, and the report is posted only after
        // they return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (state != null) {
                    state.cancelLogin();
                    state.release();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == RESULT_CANCELED) {
                            if (mLoginCanceledCallback != null) {
                                mLoginCanceledCallback.onLoginCanceled();
                            }
                        } else if (mLoginCallback != null) {
                            mLoginCallback.onLoginFailed(result);
                        }
                        // Both callbacks are cleared after the one report, letting go of the
                        // listeners.
                        mLoginCallback = null;
                        mLoginCanceledCallback = null;
                    }
                });
            }
        }).start();
    }

    /**
     * The answer's JSON as the given type (read here: the body closes when success returns), or
     * null when it cannot be read.
     */
    private static <T> T parse(Response response, Class<T> type) {
        try {
            // Any failure to read or parse the body gives null, which the callers treat as an
            // error.
            return new Gson().fromJson(response.body().string(), type);
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read the answer", e);
            return null;
        }
    }
}
