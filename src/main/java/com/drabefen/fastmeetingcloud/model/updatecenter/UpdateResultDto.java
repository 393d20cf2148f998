/*
 * Holds the update check's answer as plain private fields with getters; every field except
 * hasNewVersion also has a setter.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

/**
 * Answer of the cloud update check (read from JSON).
 */
public class UpdateResultDto {
    /**
     * This field has no setter, so outside this class only reflection, such as a JSON reader may
     * use, can set it; otherwise it stays false.
     */
    private boolean hasNewVersion;
    private String desc;
    private String updateUrl;
    private String newVersion;
    private boolean optionalUpdate;
    private String title;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isOptionalUpdate() {
        return optionalUpdate;
    }

    public void setOptionalUpdate(boolean optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
