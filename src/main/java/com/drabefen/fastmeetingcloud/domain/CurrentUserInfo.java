package com.drabefen.fastmeetingcloud.domain;

/**
 * The logged-in cloud user (GET /api/users/myself). userLevel "1" or "2" may edit and delete the
 * rooms it created.
 */
public class CurrentUserInfo {
    private String userLevel;
    private int companyId;

    public String getUserLevel() {
        return userLevel;
    }

    public int getCompanyId() {
        return companyId;
    }
}
