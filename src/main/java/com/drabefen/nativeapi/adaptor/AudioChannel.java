package com.drabefen.nativeapi.adaptor;

/**
 * A user's audio channel: whether the user has a microphone and the speech state, with the same
 * 0 none / 1 waiting / 2 done codes that MeetingRoomConfState.userAudioState sends.
 */
public class AudioChannel {
    public byte id;
    public byte state;
    public byte hasAudio;

    public AudioChannel(){
        id = 0;
        state = 0;
        hasAudio = 1;
    }
}
