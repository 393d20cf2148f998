package com.drabefen.manager.config;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class ConfigEntity {
    public boolean isSaveDefaultServer = true;
    public String serverIp = "";
}
