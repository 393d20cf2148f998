package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

/**
 * Base of a screen that shows one video: the SurfaceView the subclass draws into, a focus frame
 * and the name of the user whose video it is.
 */
public abstract class BaseScreen extends FrameLayout {

    protected SurfaceView surfaceView;
    protected ImageView focusImageView;
    protected TextView infoTextView;
    protected boolean openVideo = false;
    /** Background of the surface while the video loads; -1 for none. */
    protected int surfaceviewbgid = -1;
    protected byte mediaId;
    protected int renderId;
    protected long userId;
    /** The last picture, shown while the video is paused. */
    protected Bitmap curBitmap;

    public BaseScreen(Context context) {
        super(context);
        focusImageView = new ImageView(context);
        focusImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        focusImageView.setVisibility(View.GONE);
        infoTextView = new TextView(context);
        infoTextView.setTextColor(Color.WHITE);
        infoTextView.setShadowLayer(2, 1, 1, Color.BLACK);
        infoTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        infoTextView.setVisibility(View.GONE);
    }

    /**
     * Sets whose video this is and shows the user's name.
     */
    public void setUserInfo(long userId) {
        this.userId = userId;
        BaseUser user = UserModel.getInstance().getUserById(userId);
        infoTextView.setText(user != null ? user.getNickName() : String.valueOf(userId));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public abstract void setProgressBackground(int resource);

    public abstract void openVideo(long userid, byte mediaid);

    public abstract void closeVideo();

    public abstract void pauseVideo();

    public abstract void restartVideo();
}
