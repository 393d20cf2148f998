package com.drabefen.fastmeetingcloud.base;

/**
 * The view side of an MVP contract.
 */
public interface IBaseView<T> {
    void setPresenter(T presenter);
}
