package com.drabefen.manager.model;

/**
 * What the meeting screen shows: the layout kind and, in a data layout, the active data.
 */
public class MeetingInfo {
    public MeetingModel.LayoutType layoutType;
    public MeetingModel.DataActive dataActive;

    public MeetingInfo(MeetingModel.LayoutType layoutType, MeetingModel.DataActive dataActive) {
        this.layoutType = layoutType;
        this.dataActive = dataActive;
    }
}
