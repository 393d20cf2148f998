package com.drabefen.nativeapi.interfaces;

/**
 * Callbacks from native code for a LoginConfState session.
 */
public interface LoginConfStateNotify {
    void onSessionClosed();
    void onSessionCreateFailed();
    void onNotNeedUpdate();
    /**
     * lsDownloadUrl holds at least one address.
     */
    void onNeedUpdate(boolean isMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl);
    /**
     * 0 is a successful login; any other value is the server's result code.
     */
    void onActionResult(int result);
}
