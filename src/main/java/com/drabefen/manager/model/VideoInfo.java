package com.drabefen.manager.model;

/**
 * One video in the room: a user's video channel, and whether it is shown full screen.
 */
public class VideoInfo {
    public long userId;
    public byte mediaId;
    public boolean isFullScreen;

    public VideoInfo(long userId, byte mediaId) {
        this.userId = userId;
        this.mediaId = mediaId;
    }
}
