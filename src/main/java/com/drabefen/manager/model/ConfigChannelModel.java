package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.LocalConfig;

import java.util.ArrayList;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class ConfigChannelModel {
    private static ConfigChannelModel instance = new ConfigChannelModel();
    private ArrayList<LocalConfig> localConfigs = new ArrayList<>();

    public static ConfigChannelModel getInstance() {
        return instance;
    }

    public void setLocalConfig(ArrayList<LocalConfig> configs) {
        localConfigs = configs;
    }

    public void clear() {
        localConfigs.clear();
    }
}
