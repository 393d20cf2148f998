package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * A media share of another user in the shared-content list, with its streams (id 0: none) and
 * whether this client receives them.
 */
public class MediaShareBean extends BaseShareBean {
    private final long userId;
    byte audioId;
    byte videoId;
    boolean openingVideo;
    boolean openingAudio;

    MediaShareBean(long userId, String title) {
        this.userId = userId;
        setType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
        setTitle(title);
    }

    public long getUserId() {
        return userId;
    }

    public byte getVideoId() {
        return videoId;
    }

    public boolean isOpeningVideo() {
        return openingVideo;
    }

    public boolean isOpeningAudio() {
        return openingAudio;
    }
}
