/*
 * Sends one named analytics event per bottom-toolbar button through UmsAgent, always with the
 * context given when the object was made.
 */
package com.drabefen.fastmeetingcloud.model.umsuser;

import android.content.Context;

import com.wbtech.ums.UmsAgent;

/**
 * Reports the bottom toolbar's buttons to the analytics SDK.
 */
public class UmsUser {

    private final Context context;

    /**
     * Package-private, so other packages get an instance from UmsUserFactory, which passes the
     * application context.
     */
    UmsUser(Context context) {
        this.context = context;
    }

    public void bottomToolbarSpeechEvent() {
        UmsAgent.onEvent(context, "bottom_speech");
    }

    public void bottomToolbarVideoEvent() {
        UmsAgent.onEvent(context, "bottom_video");
    }

    public void bottomToolbarShareEvent() {
        UmsAgent.onEvent(context, "bottom_share");
    }

    public void bottomToolbarUsersEvent() {
        UmsAgent.onEvent(context, "bottom_users");
    }

    public void bottomToolbarChatEvent() {
        UmsAgent.onEvent(context, "bottom_chat");
    }

    public void bottomToolbarMoreEvent() {
        UmsAgent.onEvent(context, "bottom_more");
    }
}
