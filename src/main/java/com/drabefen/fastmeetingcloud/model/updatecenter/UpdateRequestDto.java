package com.drabefen.fastmeetingcloud.model.updatecenter;

/**
 * Body of the cloud update check (sent as JSON).
 */
public class UpdateRequestDto {
    private int bpartnerId;
    private String appkey;
    private String curversion;
    private String lang;
    private String channel;
    private String appid;

    public void setBpartnerId(int bpartnerId) {
        this.bpartnerId = bpartnerId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCurversion(String curversion) {
        this.curversion = curversion;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
