/*
 * Holds audio capture, playback and processing settings. The constructor turns agc, ans and aec on
 * (1), leaves vad and fec off (0), enables both auto-adjust flags and sets both volumes to 100;
 * device names stay null and capInput zero.
 */
package com.drabefen.nativeapi.adaptor;

public class AudioParam {
    public int encoderID;
    public int agc;
    public int ans;
    public int aec;
    public int vad;
    public int fec;
    public int capInput;
    public int audioEngine;
    public String lastCapDevName;
    public String lastPlayDevName;
    public int capDevIndex;
    public int playDevIndex;
    public boolean capVolumeAutoAdjust;
    public boolean autoAdjust;
    public int capVolume;
    public int playVolume;

    public AudioParam(){
        encoderID = 5;
        agc = 1;
        ans = 1;
        aec = 1;
        vad = 0;
        fec = 0;
        audioEngine = 0;
        capDevIndex = 0;
        playDevIndex = 0;
        capVolumeAutoAdjust = true;
        autoAdjust = true;
        capVolume = 100;
        playVolume = 100;
    }
}
