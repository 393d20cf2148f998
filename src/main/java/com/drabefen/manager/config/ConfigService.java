package com.drabefen.manager.config;

import android.content.Context;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class ConfigService {
    public static ConfigEntity loadConfig(String name, Context context) {
        return new ConfigEntity();
    }
}
