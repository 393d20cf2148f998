package com.drabefen.fastmeetingcloud.model.update;

/**
 * One update check against one server kind. An instance serves a single check.
 */
public abstract class BaseCheckUpdate {
    CheckUpdateManager.CheckUpdateCallBack mCallBack;
    boolean isCheckFinished;

    abstract void checkUpdate(CheckUpdateManager.CheckUpdateCallBack callBack);

    abstract void cancelCheckUpdate();
}
