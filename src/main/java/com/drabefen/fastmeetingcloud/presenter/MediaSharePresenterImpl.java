/*
 * Drives the media-share surface of the meeting screen. It starts and stops the shared audio and
 * video through MediaShareModel, and it keeps the view's loading dialog, pause state and
 * audio-only mark in step. Input arrives from the model's state callback, from EventBus events
 * between start and onStop, and from observers of MeetingModel layout, VideoModel full-screen and
 * UserModel changes. These paths share four flags. Video is opened only while the media-share
 * layout flag is set and video receiving is allowed. Only the first media-share bean from
 * ShareBeanManager is ever used.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IMediaShareContract;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.notify.RenderNotify;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.share.BaseShareBean;
import com.drabefen.manager.share.MediaShareBean;
import com.drabefen.manager.share.MediaShareModel;
import com.drabefen.manager.share.ShareBeanManager;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaSharePresenterImpl implements IMediaShareContract.IMediaSharePresenter, MediaShareModel.MediaStateChangeListener {

    /**
     * Set while a cultivate or standard layout shows media-share data and no video is full-screen.
     * It gates every video start.
     */
    private boolean isMediaShareLayout = false;
    /**
     * Set by a full-screen video message. While it is set, isMediaShareLayout reports false.
     */
    private boolean isFullVideo = false;
    /**
     * Set by events 206, 207 and 208 and cleared by 215. While it is set, starting video shows no
     * loading dialog.
     */
    private boolean isPopFragment = false;
    /**
     * Set by event 202 and cleared by 105. In between, a change to the video-receive setting does
     * not reopen the video.
     */
    private boolean isSwitchFragment = false;

    IMediaShareContract.IMediaShareView mediaShareView;

    MediaShareModel mediaShareModel;

    RenderNotify renderNotify;

    public MediaSharePresenterImpl(IMediaShareContract.IMediaShareView mediaShareView) {
        this.mediaShareView = mediaShareView;
        this.mediaShareView.setPresenter(this);
        mediaShareModel = MediaShareModel.getInstance();
        // Linked to this presenter in start and unlinked in onStop. startVideo hands it to the
        // model with the surface.
        renderNotify = new RenderNotify(2);
        // Seeds the model with the current receive rule. Later changes arrive through
        // EVENT_RECEIVE_VIDEO_CHANGED.
        mediaShareModel.setVideoEnable(ReceiveDataRules.isReceiveVideoEnable());
        mediaShareModel.addMediaStateChangeListener(this);
        MeetingModel.getInstance().addObserver(new LayoutObserver());
        VideoModel.getInstance().addObserver(new VideoFullScreenObserver());
        UserModel.getInstance().addObserver(new UserObserver());
    }

    @Override
    public void start() {
        // EventBus rejects registering the same subscriber twice, so each start needs a matching
        // onStop before the next start.
        EventBus.getDefault().register(this);
        if (renderNotify != null) {
            renderNotify.setMediaSharePresenter(this);
            mediaShareView.getSurfaceView().setVideoRenderNotify(renderNotify);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (null != renderNotify) {
            renderNotify.setMediaSharePresenter(null);
        }
        //设置SurfaceViewHolder的回调为空
        mediaShareView.getSurfaceView().getHolder().addCallback(null);
        mediaShareView.dismissLoadingDialog();
    }

    /**
     * 开启视频
     *
     * @param userId
     * @param videoId
     */
    private void startVideo(long userId, byte videoId) {
        // Returns without any effect when video receiving is off or the meeting is audio-only.
        // Callers that show the loading dialog check the same two conditions, so the dialog is not
        // left spinning.
        if (!ReceiveDataRules.isReceiveVideoEnable() || MeetingModel.getInstance().isAudioMeeting()) {
            return;
        }
        // The default picture is turned off before the model draws on the surface, and the surface
        // is shown only afterwards.
        mediaShareView.getSurfaceView().setDefaultPicture(false);
        mediaShareModel.startMediaVideo(userId, videoId, mediaShareView.getSurfaceView(), renderNotify);
        mediaShareView.setSurfaceViewVisible(View.VISIBLE);
    }

    /**
     * 关闭视频
     */
    private void stopVideo() {
        mediaShareModel.stopMediaVideo();
        // Only the video stops here. Shared audio keeps playing until stopMediaShare runs.
        mediaShareView.setSurfaceViewVisible(View.GONE);
    }

    /**
     * 媒体共享消息状态变化
     *
     * @param user
     * @param audioId 音频的ID号, 为0说明没有音频
     * @param videoId
     */
    @Override
    public void mediaShareStateChange(BaseUser user, byte audioId, byte videoId) {
        // Fetched once and used by the done branch and the paused branch. In both, an empty list
        // ends the method early.
        List<BaseShareBean> shareBeans = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
        if (user.isMediaShareDone()) {
            // Playing: the pause mark is cleared and audio starts every time. Video also starts
            // only in the media-share layout, with a nonzero videoId and no video already open.
            mediaShareView.setPauseState(false);
            mediaShareModel.startMediaAudio(user.getUserID(), audioId);
            if (isMediaShareLayout) {
                if (null == shareBeans || shareBeans.size() <= 0) {
                    return;
                }
                MediaShareBean shareBean = (MediaShareBean) shareBeans.get(0);
                // 如果是视频则打开视频
                if (videoId != 0 && !shareBean.isOpeningVideo()) {
                    //用户popFragment后不需要重新显示加载中
                    if (!isPopFragment) {
                        // 正在加载视频函数设配器小菊花
                        if (ReceiveDataRules.isReceiveVideoEnable()
                                && !MeetingModel.getInstance().isAudioMeeting()) {
                            mediaShareView.showLoadingDialog();
                        }
                    }
                    // startVideo makes its own checks again, so the dialog above and the start
                    // always agree.
                    startVideo(user.getUserID(), videoId);
                }
            }
        } else if (user.isMediaSharePause()) {
            if (null == shareBeans || shareBeans.size() <= 0) {
                return;
            }
            MediaShareBean shareBean = (MediaShareBean) shareBeans.get(0);
            // While the share is paused, any stream not yet open is still attached, the video only
            // in the media-share layout. An id of 0 means that stream does not exist.
            if (!shareBean.isOpeningAudio() && audioId != 0) {
                mediaShareModel.startMediaAudio(user.getUserID(), audioId);
            }
            if (isMediaShareLayout && !shareBean.isOpeningVideo() && videoId != 0) {
                startVideo(user.getUserID(), videoId);
            }
            mediaShareView.setPauseState(true);
            ToastUtils.shortToast(HstApplication.getContext().getString(R.string.media_share_pause));
        } else {
            // The user is neither playing nor paused, so everything is torn down.
            stopMediaShare();
        }
        // The early returns above skip this step. Audio-only means a nonzero audioId together with
        // videoId 0.
        if (audioId != 0 && videoId == 0) {//媒体共享只有声音在布局中时
            mediaShareView.setIsAudio(true);
        } else {
            mediaShareView.setIsAudio(false);
        }
    }

    /**
     * 停止媒体共享
     */
    private void stopMediaShare() {
        // Clears the pause mark, stops audio and video, drops the loading dialog, and puts back
        // the default picture.
        mediaShareView.setPauseState(false);
        mediaShareModel.stopMediaAudio();
        stopVideo();
        // 结束加载视频函数设配器小菊花
        mediaShareView.dismissLoadingDialog();
        // 设置为默认图片
        mediaShareView.getSurfaceView().setDefaultPicture();
    }

    /**
     * 媒体共享viewHolder的点击事件
     */
    @Override
    public void onClick() {
        // A click is only forwarded as event 217. Handling happens elsewhere.
        EventBus.getDefault().post(new BaseDto(217));
    }

    @Override
    public void notifyLoadingFinishByUserID(long userID, long renderID) {
        // Any finished render dismisses the dialog. The user and render IDs are ignored.
        mediaShareView.dismissLoadingDialog();
    }

    /**
     * 根据布局类型、共享内容及是否全屏视频判断是否为媒体共享布局
     *
     * @param layoutType 布局类型
     * @param dataActive 共享内容的状态
     * @return true:切换到媒体共享布局
     */
    private boolean isMediaShareLayout(MeetingModel.LayoutType layoutType, MeetingModel.DataActive dataActive) {
        // Example: STANDARD_LAYOUT with DATA_MEDIA_SHARE gives true, but gives false while
        // isFullVideo is set. Any other layout type gives false.
        if ((layoutType == MeetingModel.LayoutType.CULTIVATE_LAYOUT || layoutType == MeetingModel.LayoutType.STANDARD_LAYOUT)
                && dataActive == MeetingModel.DataActive.DATA_MEDIA_SHARE
                && !isFullVideo) {
            return true;
        }
        return false;
    }

    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {
        switch (baseDto.getType()) {
            // 切换布局成功后, 重新显示媒体共享视频
            case 105:
                // The layout switch is finished, so receive-setting changes may reopen video
                // again. This case only re-shows the surface and does not start video.
                isSwitchFragment = false;
                if (isMediaShareLayout) {
                    List<BaseShareBean> shareBeans = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
                    if (null == shareBeans || shareBeans.size() <= 0) {
                        return;
                    }
                    MediaShareBean shareBean = (MediaShareBean) shareBeans.get(0);
                    // 如果是视频则打开视频
                    if (shareBean.getVideoId() != 0) {
                        mediaShareView.setSurfaceViewVisible(View.VISIBLE);
                    }
                }
                break;
            case ReceiveDataRules.EVENT_RECEIVE_VIDEO_CHANGED:
                // 视频接收设置变化后刷新界面
                boolean isVideoEnable = ReceiveDataRules.isReceiveVideoEnable();
                // The model is updated before the bean check, so the new rule holds even when
                // nothing is being shared.
                mediaShareModel.setVideoEnable(isVideoEnable);

                List<BaseShareBean> shareBeans = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
                if (null == shareBeans || shareBeans.size() <= 0) {
                    return;
                }
                MediaShareBean shareBean = (MediaShareBean) shareBeans.get(0);
                // 如果是视频则打开视频
                if (isVideoEnable && !shareBean.isOpeningVideo()
                        && isMediaShareLayout && shareBean.getVideoId() != 0
                        && !isSwitchFragment) {
                    // Reopens video only when receiving is now allowed, the video is closed, the
                    // media-share layout is shown, the share has video and no layout switch is
                    // pending.
                    startVideo(shareBean.getUserId(), shareBean.getVideoId());
                }
                if (!isVideoEnable && shareBean.isOpeningVideo()) {
                    // Receiving was turned off while video was open, so only the video closes and
                    // the audio keeps playing.
                    stopVideo();
                }
                break;
            case 202:
                isSwitchFragment = true;
                // The surface is hidden for the duration of the switch, and event 105 shows it
                // again.
                mediaShareView.setSurfaceViewVisible(View.GONE);
                break;
            case 206:
            case 207:
            case 208:
                isPopFragment = true;
                break;
            case 215:
                isPopFragment = false;
                break;
            default:
                break;
        }
    }

    /**
     * 掌上易会议室布局更改观察者
     */
    class LayoutObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            // Assumes that MeetingModel always notifies with a MeetingInfo argument.
            MeetingInfo meetingInfo = (MeetingInfo) arg;
            List<BaseShareBean> shareBeans = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
            if (isMediaShareLayout(meetingInfo.layoutType, meetingInfo.dataActive)) {
                //当isMediaShareLayout为false时，说明是切换到媒体共享布局
                boolean wasMediaShareLayout = isMediaShareLayout;
                // The flag is set before the bean checks, so it holds even when no share exists
                // yet.
                isMediaShareLayout = true;
                // 设置当前界面为显示状态
                mediaShareModel.setMediaShareShowing();
                if (null == shareBeans || shareBeans.size() <= 0) {
                    return;
                }
                MediaShareBean shareBean = (MediaShareBean) shareBeans.get(0);
                // 媒体ID和视频ID
                if (shareBean.getUserId() == 0 || shareBean.getVideoId() == 0) {
                    return;
                }
                // The loading dialog appears only when entering the media-share layout from
                // another layout. Repeat updates inside the layout start video without a dialog.
                startVideo(shareBean.getUserId(), shareBean.getVideoId());
                // 如果是视频则打开视频
                if (!isPopFragment) {
                    // 正在加载视频函数设配器小菊花
                    if (ReceiveDataRules.isReceiveVideoEnable()
                            && !MeetingModel.getInstance().isAudioMeeting()
                            && !wasMediaShareLayout) {
                        //之前媒体共享布局未显示视频，则显示加载框。此时为从其它布局切换到媒体共享布局，需要显示加载框
                        mediaShareView.showLoadingDialog();
                    }
                }
            } else {
                // Leaving the layout stops only the video of a share that has one. The dialog is
                // dismissed in every case where a bean exists.
                isMediaShareLayout = false;
                if (null == shareBeans || shareBeans.size() <= 0) {
                    return;
                }
                MediaShareBean shareBean = (MediaShareBean) shareBeans.get(0);
                // 媒体ID和视频ID
                if (shareBean.getUserId() != 0 && shareBean.getVideoId() != 0) {
                    stopVideo();
                }
                // 结束加载视频函数设配器小菊花
                mediaShareView.dismissLoadingDialog();

            }
        }
    }

    /**
     * 设置全屏视频后观察者
     */
    class VideoFullScreenObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            // Assumes that VideoModel always notifies with a VideoObserverMessage.
            VideoModel.VideoObserverMessage videoObserverMessage =
                    (VideoModel.VideoObserverMessage) arg;
            VideoModel.VideoNotifyType type = videoObserverMessage.getMessageType();
            if (type == VideoModel.VideoNotifyType.VIDEO_FULL_SCREEN
                    && videoObserverMessage.getChangedVideoInfo().isFullScreen) {
                // Only the full-screen flag changes here. The layout flag becomes false on the
                // next MeetingModel update.
                isFullVideo = true;
            } else {
                // Any other message, including full-screen being turned off, recomputes the layout
                // flag from MeetingModel. It does not start or stop video.
                isFullVideo = false;
                MeetingModel meetingModel = MeetingModel.getInstance();
                isMediaShareLayout = isMediaShareLayout(meetingModel.getLayoutType(),
                        meetingModel.getMeetingDataActive());
            }
        }
    }

    /**
     * 当共享内容中的媒体共享主播退出会议后，也结束播放共享
     */
    private class UserObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            List<BaseShareBean> mediaShareBeans = ShareBeanManager
                    .getByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
            if (null == mediaShareBeans || mediaShareBeans.size() <= 0) {
                return;
            }
            MediaShareBean shareBean = (MediaShareBean) mediaShareBeans.get(0);
            // The sharing user is no longer known to UserModel, so playback stops and the stale
            // bean is removed.
            if (UserModel.getInstance().getUserById(shareBean.getUserId()) == null) {
                stopMediaShare();
                ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
            }
        }
    }

}
