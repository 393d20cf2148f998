/*
 * Checks for a private-cloud update through the native ClientUpdate, which reports back through
 * ClientUpdateNotify. checkUpdate creates the native object and a timeout Handler if they are
 * missing, arms a 30-second timeout and starts the check. Success, failure, not-needed, timeout
 * and cancel all end in releaseAndInvokeCallback, which acts only the first time: it marks the
 * check finished and drops the timeout, then on a new thread stops and releases ClientUpdate
 * before posting the result to the main thread. state and response carry the result until it is
 * delivered and are then cleared together with the callback.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.interfaces.ClientUpdate;
import com.drabefen.nativeapi.interfaces.ClientUpdateNotify;

/**
 * 功能描述：私有云检查更新
 */
public class PrivateCheckUpdate extends BaseCheckUpdate implements ClientUpdateNotify {

    private static final String TAG = "PrivateCheckUpdate";

    /**
     * 请求检查更新超时时间
     */
    private static final int CHECK_UPDATE_TIME_OUT = 30 * 1000;

    /**
     * Written just before the check finishes and read later by the runnable posted to the main
     * thread.
     */
    private CheckUpdateManager.CheckUpdateState state;
    private UpdateResponse response;

    /**
     * Created with new Handler(), so it runs on the looper of the thread that calls checkUpdate.
     */
    private Handler timeOut;

    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // A timeout is reported the same way as a native failure.
            onCheckFail(CheckUpdateManager.CheckUpdateState.CHECK_UPDATE_FAIL);
        }
    };

    private ClientUpdate clientUpdate;

    @Override
    void checkUpdate(CheckUpdateManager.CheckUpdateCallBack callBack) {
        init();
        mCallBack = callBack;
        // The callback is stored before the timeout is armed and the check is started.
        timeOut.postDelayed(timeOutRunnable, CHECK_UPDATE_TIME_OUT);
        clientUpdate.checkUpdate(this);
    }

    @Override
    void cancelCheckUpdate() {
        // Delivers checkCanceled only if no other outcome has finished the check yet.
        releaseAndInvokeCallback(CheckAction.CHECK_CANCEL);
    }

    @Override
    public void onCheckUpdateFail(int errorCode) {
        LogUtil.i(TAG, "OnCheckUpdateFail = " + errorCode);
        onCheckFail(CheckUpdateManager.CheckUpdateState.CHECK_UPDATE_FAIL);
    }

    @Override
    public void onNotNeedUpdate() {
        LogUtil.i(TAG, "OnNotNeedUpdate");
        // The updatable flag is cleared only if this answer arrives before the check is finished.
        if (!isCheckFinished) {
            CheckUpdateHelper.setUpdatable(false);
        }
        onCheckFail(CheckUpdateManager.CheckUpdateState.LOCAL_VERSION_LATEST);
    }

    @Override
    public void onNeedUpdate(boolean mustBeUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
        LogUtil.i(TAG, "OnNeedUpdate, mustBeUpdate = " + mustBeUpdate + " strUpgradeVersion:" + strUpgradeVersion + " lsDownloadUrl:" + lsDownloadUrl[0]);
        // Set before onCheckSuccess tests whether the check is already finished, so a late answer
        // still marks the client updatable.
        CheckUpdateHelper.setUpdatable(true);

        UpdateResponse response = new UpdateResponse();
        // mustBeUpdate true gives optionalUpdate false; only the first download URL is used.
        response.optionalUpdate = !mustBeUpdate;
        response.newVersion = strUpgradeVersion;
        response.downloadUrl = lsDownloadUrl[0];

        onCheckSuccess(response);
    }

    private void init() {
        // Both are created together; finishing nulls both, so the next check gets fresh ones.
        if (null == clientUpdate) {
            clientUpdate = new ClientUpdate();
            timeOut = new Handler();
        }
    }

    /**
     * A late answer after the check finished keeps the result of the finished check, which the
     * posted callback still has to read.
     */
    private void onCheckSuccess(UpdateResponse response) {
        if (!isCheckFinished) {
            this.response = response;
        }
        releaseAndInvokeCallback(CheckAction.CHECK_SUCCESS);
    }

    private void onCheckFail(CheckUpdateManager.CheckUpdateState state) {
        // The first outcome wins: for example, after a timeout a late onNotNeedUpdate leaves state
        // at CHECK_UPDATE_FAIL.
        if (!isCheckFinished) {
            this.state = state;
        }
        releaseAndInvokeCallback(CheckAction.CHECK_FAIL);
    }

    private void releaseAndInvokeCallback(final CheckAction checkAction) {
        // This guard limits delivery to one outcome per check; later calls do nothing.
        if (!isCheckFinished) {
            // The timeout is removed on the calling thread before the worker starts, so it cannot
            // report a second outcome.
            resetTimeOutAndFinished();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    releaseCheckUpdate();
                    invokeCallbackByCheckAction(checkAction);
                }
            }).start();
        }
    }

    private void resetTimeOutAndFinished() {
        isCheckFinished = true;
        if (null != timeOut) {
            timeOut.removeCallbacksAndMessages(null);
            timeOut = null;
        }
    }

    /**
     * Nulling the reference makes a second release call do nothing.
     */
    private synchronized void releaseCheckUpdate() {
        if (null != clientUpdate) {
            clientUpdate.stop();
            clientUpdate.release();
            clientUpdate = null;
        }
    }

    private void invokeCallbackByCheckAction(final CheckAction checkAction) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // With no callback, nothing is delivered and the stored result is left in place.
                if (null != mCallBack) {
                    if (checkAction == CheckAction.CHECK_CANCEL) {
                        mCallBack.checkCanceled();
                    } else if (checkAction == CheckAction.CHECK_FAIL) {
                        mCallBack.checkFail(state);
                    } else {
                        mCallBack.checkSuccess(response);
                    }
                    // Clearing after delivery means the next check starts with no leftover state,
                    // response or callback.
                    resetParams();
                }
            }
        });
    }

    private void resetParams() {
        mCallBack = null;
        state = null;
        response = null;
    }

    /**
     * 动作
     */
    private enum CheckAction {
        /**
         * 成功
         */
        CHECK_SUCCESS,

        /**
         * 取消
         */
        CHECK_CANCEL,

        /**
         * 失败
         */
        CHECK_FAIL
    }
}
