package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.LocalConfig;
import com.drabefen.nativeapi.interfaces.ConfigChannel;

import java.util.ArrayList;

/**
 * Hands the config centre's features to the native config channel, and clears them (for example
 * when the server changes).
 */
public class ConfigChannelModel {
    private static ConfigChannelModel instance = new ConfigChannelModel();

    private ConfigChannelModel() {
    }

    public static ConfigChannelModel getInstance() {
        return instance;
    }

    public void setLocalConfig(ArrayList<LocalConfig> configs) {
        ConfigChannel.getInstance().localSet(configs.toArray(new LocalConfig[0]));
    }

    public void clear() {
        ConfigChannel.getInstance().localClear();
    }
}
