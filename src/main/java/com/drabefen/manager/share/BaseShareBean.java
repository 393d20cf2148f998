package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * One shared item of the room (a board, a screen share or a media share) as the share switcher
 * lists it. At most one item is shown at a time.
 */
public class BaseShareBean {
    private RoomWndState.DataType type;
    private String title;
    private long id;
    private boolean show;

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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
