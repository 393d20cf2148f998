package com.drabefen.fastmeetingcloud.model.update;

/**
 * A new version found by an update check.
 */
public class UpdateResponse {
    public String desc;
    public String downloadUrl;
    public String newVersion;
    public boolean optionalUpdate;
    public String title;
}
