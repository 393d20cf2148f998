package com.drabefen.nativeapi.adaptor;

/**
 * Parameter passed by MeetingRoomConfStateNotify; the app reads none of its fields.
 */
public class RemoteCameraParam {
}
