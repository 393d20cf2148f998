package com.drabefen.fastmeetingcloud.EventDto;

/**
 * Event 107: the strip of small videos was collapsed (int value 0) or expanded (any other value).
 */
public class VideoScrollViewEvent extends BaseDto {

    public VideoScrollViewEvent(int type, int intValue) {
        super(type, intValue);
    }
}
