package com.drabefen.fastmeetingcloud.EventDto;

/**
 * An EventBus event: a type code (see the meeting screen's event list) and an optional int or
 * string value.
 */
public class BaseDto {
    private int type;
    private int intValue;
    private String stringValue;

    public BaseDto(int type) {
        this.type = type;
    }

    public BaseDto(int type, int intValue) {
        this.type = type;
        this.intValue = intValue;
    }

    public BaseDto(int type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    public int getType() {
        return type;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
