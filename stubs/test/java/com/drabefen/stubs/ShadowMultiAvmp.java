package com.drabefen.stubs;

import com.drabefen.nativeapi.interfaces.MultiAvmp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stands in for the native receiving of other people's streams (MultiAvmp): receiving into a
 * render shows its first frame; it keeps the streams received until they are stopped; pausing is
 * accepted.
 */
@Implements(MultiAvmp.class)
public class ShadowMultiAvmp {

    private static final Set<String> received = new TreeSet<>();
    private static final Set<String> paused = new TreeSet<>();

    /** The streams received, each as "user/mediaType/mediaId". */
    public static synchronized Set<String> received() {
        return new TreeSet<>(received);
    }

    /** Whether a camera video (media type 2) of that user is received. */
    public static synchronized boolean isReceivingVideo(long userId) {
        return matches(received, userId);
    }

    /** Whether a received camera video of that user is paused. */
    public static synchronized boolean isVideoPaused(long userId) {
        return matches(paused, userId);
    }

    private static boolean matches(Set<String> streams, long userId) {
        for (String stream : streams) {
            if (stream.startsWith(userId + "/2/")) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected void startRecvMedia(long userID, byte mediaType, byte mediaID, int renderID) {
        synchronized (ShadowMultiAvmp.class) {
            received.add(userID + "/" + mediaType + "/" + mediaID);
        }
        ShadowVideoRenderManager.firstFrame(renderID);
    }

    @Implementation
    protected void stopRecvMedia(long userID, byte mediaType, byte mediaID) {
        synchronized (ShadowMultiAvmp.class) {
            received.remove(userID + "/" + mediaType + "/" + mediaID);
            paused.remove(userID + "/" + mediaType + "/" + mediaID);
        }
    }

    @Implementation
    protected void pauseRecvMedia(long userID, byte mediaType, byte mediaID, boolean pause) {
        String stream = userID + "/" + mediaType + "/" + mediaID;
        synchronized (ShadowMultiAvmp.class) {
            if (pause && received.contains(stream)) {
                paused.add(stream);
            } else {
                paused.remove(stream);
            }
        }
    }
}
