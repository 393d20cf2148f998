package com.drabefen.fastmeetingcloud.model.update;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;

/**
 * Checks for a newer app version on the current server: the cloud update centre for the default
 * server, the private server itself otherwise. Each check gets a fresh checker.
 */
public class CheckUpdateManager {

    private static BaseCheckUpdate checker;

    /**
     * Starts a check; exactly one of the callback's methods is called on the main thread.
     */
    public static void checkUpdate(CheckUpdateCallBack callBack) {
        checker = ServerManager.getInstance().isCurFMServer() ? new CloudCheckUpdate() : new PrivateCheckUpdate();
        checker.checkUpdate(callBack);
    }

    /**
     * Cancels the running check, if any; its callback then gets checkCanceled.
     */
    public static void cancelCheckUpdate() {
        if (checker != null) {
            checker.cancelCheckUpdate();
        }
    }

    public static boolean isUpdatable() {
        return CheckUpdateHelper.isUpdatable();
    }

    public interface CheckUpdateCallBack {
        void checkSuccess(UpdateResponse response);

        void checkFail(CheckUpdateState state);

        void checkCanceled();
    }

    public enum CheckUpdateState {
        /** The installed version is the newest. */
        LOCAL_VERSION_LATEST,
        /** The server could not be asked or gave no answer. */
        CHECK_UPDATE_FAIL
    }
}
