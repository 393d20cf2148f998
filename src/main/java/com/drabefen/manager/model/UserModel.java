package com.drabefen.manager.model;

import com.drabefen.manager.model.user.BaseUser;

/**
 * The people in the room.
 * Placeholder for the class another issue writes; only the members this branch uses.
 */
public class UserModel {
    private static UserModel instance;
    private BaseUser localUser;

    public static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    public BaseUser getLocalUser() {
        return localUser;
    }
}
