/*
 * Holds one video channel's settings; the constructor zeroes the device index, id and state bytes,
 * leaving name null.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoChannel {
    public String name;
    public int capDevIndex;
    public byte id;
    public byte state;
    public byte hasVideo;
    public byte recvVideo;
    public int operation;

    public VideoChannel(){
        capDevIndex = 0;
        id = 0;
        state = 0;
        hasVideo = 0;
        recvVideo = 0;
    }
}
