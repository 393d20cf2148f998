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
        final BaseCheckUpdate current = ServerManager.getInstance().isCurFMServer()
                ? new CloudCheckUpdate() : new PrivateCheckUpdate();
        checker = current;
        current.checkUpdate(new FinishingCallBack(current, callBack));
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

    /**
     * Forgets the checker once it has answered, so a later cancel reaches no finished check.
     */
    private static class FinishingCallBack implements CheckUpdateCallBack {
        private final BaseCheckUpdate owner;
        private final CheckUpdateCallBack callBack;

        FinishingCallBack(BaseCheckUpdate owner, CheckUpdateCallBack callBack) {
            this.owner = owner;
            this.callBack = callBack;
        }

        private void finish() {
            if (checker == owner) {
                checker = null;
            }
        }

        @Override
        public void checkSuccess(UpdateResponse response) {
            finish();
            callBack.checkSuccess(response);
        }

        @Override
        public void checkFail(CheckUpdateState state) {
            finish();
            callBack.checkFail(state);
        }

        @Override
        public void checkCanceled() {
            finish();
            callBack.checkCanceled();
        }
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
