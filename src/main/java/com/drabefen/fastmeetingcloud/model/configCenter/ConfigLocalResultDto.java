package com.drabefen.fastmeetingcloud.model.configCenter;

/**
 * The config centre's answer to a local-config request.
 */
public class ConfigLocalResultDto {
    private ConfigLocalDto result;

    public ConfigLocalDto getResult() {
        return result;
    }
}
