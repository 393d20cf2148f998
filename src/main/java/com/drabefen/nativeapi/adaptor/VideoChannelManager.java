package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The video channels (cameras) of one user, in the order the user announced them.
 */
public class VideoChannelManager {
    private List<VideoChannel> channels = new ArrayList<>();

    public VideoChannelManager(){
    }

    public void add(VideoChannel channel){
        channels.add(channel);
    }

    /**
     * The channel with that id, or null.
     */
    public VideoChannel get(byte id){
        for (VideoChannel channel : channels) {
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    public List<VideoChannel> getChannels(){
        return channels;
    }

    public void clear(){
        channels.clear();
    }
}
