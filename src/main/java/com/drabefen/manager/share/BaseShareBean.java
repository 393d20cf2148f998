package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * One item of the shared-content list (a whiteboard, a screen share or a media share). At most
 * one item is "shown", the one in the meeting's data layout.
 */
public class BaseShareBean {
    protected long id;
    private RoomWndState.DataType type;
    private String title;
    private boolean show;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RoomWndState.DataType getType() {
        return type;
    }

    public void setType(RoomWndState.DataType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
