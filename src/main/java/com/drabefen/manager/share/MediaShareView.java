package com.drabefen.manager.share;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;

import com.drabefen.fastmeetingcloud.notify.RenderNotify;

/**
 * The surface a media share's video is rendered into. While no video is shown it shows a default
 * picture: one for a sound-only share, another for a video share.
 */
public class MediaShareView extends SurfaceView {

    private final int audioRes;
    private final int mediaRes;
    private boolean isAudio = false;
    private boolean showDefault = true;
    private RenderNotify renderNotify;

    public MediaShareView(Context context, int audioRes, int mediaRes) {
        this(context, audioRes, mediaRes, null);
    }

    public MediaShareView(Context context, int audioRes, int mediaRes, RenderNotify renderNotify) {
        super(context);
        this.audioRes = audioRes;
        this.mediaRes = mediaRes;
        this.renderNotify = renderNotify;
        updateBackground();
    }

    public void setVideoRenderNotify(RenderNotify renderNotify) {
        this.renderNotify = renderNotify;
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
        updateBackground();
    }

    /** true: the default picture; false: the video. */
    public void setDefaultPicture(boolean show) {
        showDefault = show;
        updateBackground();
    }

    public void setDefaultPicture() {
        setDefaultPicture(true);
    }

    private void updateBackground() {
        if (showDefault || isAudio) {
            setBackgroundResource(isAudio ? audioRes : mediaRes);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
