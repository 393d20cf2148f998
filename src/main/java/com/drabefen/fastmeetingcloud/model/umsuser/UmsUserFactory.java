package com.drabefen.fastmeetingcloud.model.umsuser;

import com.drabefen.manager.application.BaseApplication;

/**
 * Gives the object that reports the user's actions to the analytics SDK.
 */
public class UmsUserFactory {

    public static UmsUser createUmsUser() {
        return new UmsUser(BaseApplication.getContext());
    }
}
