package com.drabefen.nativeapi.interfaces;

/**
 * Answers of a native update check against a private server.
 */
public interface ClientUpdateNotify {
    void onCheckUpdateFail(int errorCode);

    void onNotNeedUpdate();

    void onNeedUpdate(boolean mustBeUpdate, String strUpgradeVersion, String[] lsDownloadUrl);
}
