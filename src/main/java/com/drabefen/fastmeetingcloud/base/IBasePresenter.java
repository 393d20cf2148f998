package com.drabefen.fastmeetingcloud.base;

/**
 * The presenter side of an MVP contract.
 */
public interface IBasePresenter {
    void start();

    void onStop();
}
