/*
 * Shows one remote user's video in a frame layout that stacks a surface view, the inherited focus
 * image and info text, and a progress indicator. A small state machine drives it: openVideo moves
 * from NONE to START by registering a remote render and starting media receive, or resumes from
 * PAUSE; pauseVideo goes from START to PAUSE; restartVideo goes from PAUSE back to START;
 * closeVideo tears everything down to NONE. The first render notification after opening or pausing
 * hides the progress indicator 800 ms later. The indicator is the default ProgressBar unless
 * setProgressBarResource has installed an animated image.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.drabefen.manager.application.BaseApplication;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.MultiAvmp;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * 远端屏幕管理
 *
 */

public class RemoteScreen extends BaseScreen {

	private static final int STATE_NONE = 0;
	
	private static final int STATE_START = 1;
	
	private static final int STATE_PAUSE = 2;
	
	// 当前屏幕状态
	private int state = STATE_NONE;
	
	// 视频是否加载完毕
	private boolean loadFinish = false;

	private ProgressBar progressBar;

	/**
	 * Stays null until setProgressBarResource is called. Every show or hide path checks it and
	 * falls back to progressBar while it is null.
	 */
	private ImageView progressImageView = null;

	private Animation progressAnimation = null;

	private Context mContext;
	
	public RemoteScreen(Context context) {
		super(context);
		mContext = context;
		initViews(context);
	}
	
	private void initViews(Context context){
		surfaceView = new SurfaceView(context);
		surfaceView.setVisibility(View.GONE);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		// 设置不确定模式
		progressBar.setIndeterminate(true);
		
		FrameLayout.LayoutParams progressBarParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progressBarParam.gravity = Gravity.CENTER;
		
		progressBar.setLayoutParams(progressBarParam);
		
		// Views are drawn in the order they are added, so the progress bar sits above the video
		// surface. The surface and the bar both start out GONE.
		addView(surfaceView, 0, 0);
		addView(focusImageView);
		addView(infoTextView);
		addView(progressBar);
	}

	@Override
	public void setProgressBackground(int resource) {
		progressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(resource));
	}

	/**
	 * Adds the image last, so it draws on top of everything else. The linear interpolator makes
	 * the loaded animation run at a steady rate.
	 */
	public void setProgressBarResource(int resid,int anim_resid) {
		progressImageView = new ImageView(mContext);
		progressImageView.setImageResource(resid);
		progressAnimation = AnimationUtils.loadAnimation(BaseApplication.getContext(),
				anim_resid);
		progressAnimation.setInterpolator(new LinearInterpolator());
		FrameLayout.LayoutParams progressImageViewParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progressImageViewParam.gravity = Gravity.CENTER;
		progressImageView.setLayoutParams(progressImageViewParam);
		progressImageView.setVisibility(View.GONE);
		addView(progressImageView);
	}

	/**
	 * Must only be called after setProgressBarResource, because progressImageView is used without
	 * a null check; callers test it first.
	 */
	private void setProgressState(boolean flag) {
		if (flag) {
			progressImageView.setVisibility(View.VISIBLE);
			progressImageView.startAnimation(progressAnimation);
		} else {
			progressImageView.setVisibility(View.GONE);
			progressImageView.clearAnimation();
		}
	}

	@Override
	public void openVideo(long userid, byte mediaid) {
		if (openVideo) {
			return;
		}
		openVideo = true;
		surfaceView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.VISIBLE);
		// A paused screen only resumes receiving. The render and IDs from the earlier open are
		// reused, and no new render is registered.
		if (state == STATE_PAUSE) {
			restartVideo();
		} else if (state == STATE_NONE) {
			// A value of -1 means no placeholder background was set.
			if(surfaceviewbgid!=-1){
				surfaceView.setBackgroundResource(surfaceviewbgid);
			}
			if (progressImageView == null) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				setProgressState(true);
			}
			// 设置视频加载完毕后执行动作
			loadFinish = false;
			VideoRenderNotify notify =new VideoRenderNotify() {
				
				@Override
				public void onVideoRenderNotify(long nUserID, long nRenderID) {
					if (!loadFinish) {
						loadFinish = true;
						// new Handler() binds to the looper of the thread delivering the
						// notification, and the 800 ms delay keeps the indicator visible a little
						// after the first frame.
						new Handler().postDelayed(new showVideoRunnable(), 800);
					}
				}
			};
			
			mediaId = mediaid;
			
			state = STATE_START;
			
			setUserInfo(userid);

			// The render ID returned here is needed by startRecvMedia and by the display-mode
			// call, so this registration must come first.
			renderId = VideoRenderManager.getInstance().addRemoteRender(
					userid, mediaid, surfaceView, notify);
			MultiAvmp.getInstance().startRecvMedia(userid,
					(byte) 2, mediaId, renderId);
			VideoRenderManager.getInstance().setRemoteRenderDisplayMode(
					renderId, VideoParam.VIDEO_DISPLAY_RATIOTILED);
			Log.i("screen", "open remote video");
			Log.i("screen", "Remote Screen openVideo , userId : " + userid
					+ ", mediaId : " + mediaid + ", renderId : " + renderId);
		}
	}

	class showVideoRunnable implements Runnable{

		@Override
		public void run() {
			// Clears any placeholder or paused-frame background so the rendered video can be seen,
			// then hides whichever progress indicator is in use.
			surfaceView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			if (progressImageView == null) {
				progressBar.setVisibility(View.GONE);
			} else {
				setProgressState(false);
			}
		}
		
	}
	@Override
	public void closeVideo() {
		// Works in START or PAUSE, since pauseVideo leaves openVideo true. It stops receiving and
		// removes the render before zeroing the IDs that those calls need.
		if (openVideo) {
			Log.i("screen", "close remote video");
			surfaceView.setVisibility(View.GONE);
			infoTextView.setVisibility(View.GONE);
			if (progressImageView == null) {
				progressBar.setVisibility(View.GONE);
			} else {
				setProgressState(false);
			}

			Log.i("screen", "userId : " + userId + ", mediaId : " + mediaId
					+ ", renderId : " + renderId);
			MultiAvmp.getInstance().stopRecvMedia(userId,
					(byte) 2, mediaId);
			VideoRenderManager.getInstance().removeRemoteRender(renderId);

			userId = 0;
			renderId = 0;
			mediaId = 0;

			openVideo = false;
			state = STATE_NONE;
		}
	}

	@Override
	public void pauseVideo() {
		// Saves the current frame into curBitmap as the surface background, then pauses receiving
		// with true. Clearing loadFinish lets the next render notification hide the progress
		// indicator again.
		if (state == STATE_START) {
			loadFinish = false;
			// 获取图片
			curBitmap = VideoRenderManager.getInstance()
					.getRemoteRenderPicture(renderId);
			surfaceView.setBackgroundDrawable(new BitmapDrawable(curBitmap));
			MultiAvmp.getInstance().pauseRecvMedia(userId,
					(byte) 2, mediaId, true);
			// 更换状态
			state = STATE_PAUSE;
			surfaceView.setVisibility(View.GONE);
			if (progressImageView == null) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				setProgressState(true);
			}
			Log.i("screen", "pause remote video");
			Log.i("screen", "userId : " + userId + ", mediaId : " + mediaId
					+ ", renderId : " + renderId);
		}
	}

	@Override
	public void restartVideo() {
		// Resumes with the same pause call, passing false. The progress indicator is not hidden
		// here; that waits for the next render notification, which loadFinish now allows.
		if (state == STATE_PAUSE) {
			// 恢复接收视频
			MultiAvmp.getInstance().pauseRecvMedia(userId,
					(byte) 2, mediaId, false);
			// 更换状态
			state = STATE_START;

			surfaceView.setVisibility(View.VISIBLE);
			Log.i("screen", "restart remote video");
			Log.i("screen", "userId : " + userId + ", mediaId : " + mediaId
					+ ", renderId : " + renderId);
		}
	}

}
