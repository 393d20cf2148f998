/*
 * Builds the request payload for the update check, filling app key, version, language, channel and
 * app id from utility classes. The single lazily created instance remembers the last non-null
 * partner id, so later calls that pass null reuse it.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.UmsUtils;

public class UpdateCenterModel {

    public static UpdateCenterModel instance = null;

    /**
     * Null until a non-null id is passed to getUpdateRequestDto; kept for the life of the
     * instance.
     */
    Integer partnerId = null;
    public static UpdateCenterModel getInstance() {
        if (instance == null) {
            instance = new UpdateCenterModel();
        }
        return instance;
    }
    private UpdateCenterModel() {
    }

    public UpdateRequestDto getUpdateRequestDto(Integer bpartnerId) {
        UpdateRequestDto updateRequestDto = new UpdateRequestDto();

        // For example, a call with 5 sends 5 and stores it, a later call with null sends 5 again,
        // and a null before any id was ever given sends 0.
        if(bpartnerId != null) {
            updateRequestDto.setBpartnerId(bpartnerId);
            partnerId = bpartnerId;
        } else if (partnerId != null) {
            updateRequestDto.setBpartnerId(partnerId);
        } else {
            updateRequestDto.setBpartnerId(0);
        }
        updateRequestDto.setAppkey(UmsUtils.getAppKey());
        updateRequestDto.setCurversion(UmsUtils.getVersionName());
        //获取当前系统语言
        updateRequestDto.setLang(SystemUtils.getLanguage());
        updateRequestDto.setChannel(UmsUtils.getChannel());
        updateRequestDto.setAppid(UmsUtils.getAppID());
        return updateRequestDto;
    }

    public Integer getPartnerId() {
        return partnerId;
    }
}
