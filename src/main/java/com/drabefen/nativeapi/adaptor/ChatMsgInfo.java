package com.drabefen.nativeapi.adaptor;

/**
 * One chat message. msg holds the UTF-8 bytes of the text; dstUserID is 0 for a message to
 * everyone.
 */
public class ChatMsgInfo {
    public long srcUserID;
    public long dstUserID;
    public byte[] msg;
    public long time;
}
