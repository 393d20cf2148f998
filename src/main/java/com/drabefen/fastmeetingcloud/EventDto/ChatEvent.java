package com.drabefen.fastmeetingcloud.EventDto;

/**
 * Event 102: the number of chat messages not yet read.
 */
public class ChatEvent extends BaseDto {
    public int mMsgCount;

    public ChatEvent(int type, int msgCount) {
        super(type);
        mMsgCount = msgCount;
    }
}
