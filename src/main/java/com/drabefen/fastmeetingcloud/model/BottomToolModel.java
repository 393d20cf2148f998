/*
 * Connects the bottom toolbar to the meeting state. The constructor links the bar back to this
 * object and subscribes to three sources: EventBus, a user-state listener on UserModel and the
 * WhiteBoardModel observable. onDestroy removes all three and must be called once the toolbar goes
 * away. Each tap handler first reports the tap through the object UmsUserFactory creates, then
 * refuses listeners with a toast, then acts on the audio, camera or whiteboard model or posts a
 * BaseDto for other code. Local audio, video and main-speaker changes, whiteboard open or close
 * and EventBus messages refresh the buttons.
 */
package com.drabefen.fastmeetingcloud.model;

import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.ChatEvent;
import com.drabefen.fastmeetingcloud.model.umsuser.UmsUserFactory;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.ViewState;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.share.WbEvent;
import com.drabefen.manager.share.WhiteBoardModel;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomToolModel implements Observer {
    private boolean isSharing = false;

    private BottomToolBar bottomToolBar;

    private UserModel userModel;

    private OnUserStateChanged userStateChangedListener;

    public BottomToolModel(BottomToolBar bottomToolBar) {
        this.bottomToolBar = bottomToolBar;
        // Done first so the bar can call back into this model.
        bottomToolBar.setBottomToolModel(this);
        userModel = UserModel.getInstance();
        EventBus.getDefault().register(this);
        userStateChangedListener = new OnUserStateChanged();
        userModel.addUserStateChangedListener(userStateChangedListener);
        WhiteBoardModel.getInstance().addObserver(this);
    }

    /**
     *  加载底部工具栏
     */
    public void initBottomToolView() {
        bottomToolBar.setSpeechButtonState(ViewState.getLocalSpeechState(userModel.getLocalUser()));
        bottomToolBar.setVideoButtonView(ViewState.getLocalVideoState(userModel.getLocalUser()));
        // In an audio-only meeting the camera button is hidden; nothing in this class shows it
        // again.
        if (MeetingModel.getInstance().isAudioMeeting()) {
            bottomToolBar.setCameraLayoutVisible(View.GONE);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        userModel.removeUserStateChangedListener(userStateChangedListener);
        WhiteBoardModel.getInstance().deleteObserver(this);
    }

    /**
     * 点击语音发言按钮 时 发送请求
     */
    public void dealSpeech() {
        eventSpeech();

        // Listeners get only the toast, but eventSpeech has already reported the tap.
        if (checkPermissionOrShowToast()) {
            AudioModel.getInstance().broadcastAudio(userModel.getLocalUser());
        }
    }

    /**
     * 点击视频播放按钮 时 发送请求
     */
    public void dealVideo() {
        eventVideo();

        if (checkPermissionOrShowToast()) {
            // The checks run in this order. A listener stops at the toast. An attender who is not
            // main speaker and not sending video, in a meeting that has a main speaker, gets the
            // main-speaker dialog. Otherwise, if receiving video is off, the settings dialog
            // opens. Otherwise the front camera is broadcast at once or the camera menu opens.
            // Example: an attender with video off in a meeting with no main speaker and receiving
            // enabled gets a direct broadcast.
            if (shouldShowMainDialogRequestByVideo()) {
                bottomToolBar.showNormalMainSpeakerDialog();
            } else {
                boolean rst = ReceiveDataRules.isReceiveVideoEnable();
                if (!rst) {
                    bottomToolBar.showGotoSettingDialog();
                } else if (shouldOpenFrontCameraAndBoardCast()) {
                    CameraDeviceController.getInstance().broadcastLocalVideo(true);
                } else {
                    bottomToolBar.showCameraMenu();
                }
            }
        }
    }

    private boolean shouldShowMainDialogRequestByVideo() {
        UserModel userModel = UserModel.getInstance();
        BaseUser user = userModel.getLocalUser();
        // All four must hold: the local user is an attender, is not main speaker, is not sending
        // video, and the meeting already has a main speaker.
        return user.isAttender() && !user.isMainSpeakerDone() && userModel.haveMainSpeaker() && !user.isVideoDone();
    }

    private boolean shouldOpenFrontCameraAndBoardCast() {
        // True when the local user is not sending video and either has the highest permission or
        // is an attender in a meeting without a main speaker. Any other user reaching this check
        // gets the camera menu.
        return ((userModel.getLocalUser().checkHighestPermission())
                || (userModel.getLocalUser().isAttender()
                && !userModel.haveMainSpeaker()))
                && !userModel.getLocalUser().isVideoDone();
    }

    /**
     * 点击共享按钮时发送请求
     */
    public void dealShare() {
        eventShare();

        // Checked before checkPermissionOrShowToast, which calls a method on the local user.
        if (userModel.getLocalUser() == null) {
            // Is not probable
            return;
        }

        boolean isPermissionAllow = checkPermissionOrShowToast();
        if (!isPermissionAllow) {
            return;
        }

        // Sharing needs main-speaker status; without it the request dialog opens. With it, the
        // button's current state chooses between opening the share menu and closing every
        // whiteboard.
        if (!userModel.getLocalUser().isMainSpeakerDone()) {
            bottomToolBar.showShareMainSpeakerDialog();
        } else if (!bottomToolBar.isShareButtonSharingState()){
            //  当前工具条按钮是未共享的状态时，表示用户要共享
            bottomToolBar.showShareMenu();
        } else {
            LogUtil.d("415255", "start time = " + System.currentTimeMillis());
            WhiteBoardModel.getInstance().closeAllWb();
            EventBus.getDefault().post(new BaseDto(209));
            LogUtil.d("415255", "end time = " + System.currentTimeMillis());
        }

        // Runs on every branch past the checks, so the button follows the local user's share
        // state.
        bottomToolBar.setShareButtonState(ViewState.getLocalShareState(userModel.getLocalUser()));
    }

    /**
     * 点击用户列表按钮时发送请求
     */
    public void dealUser() {
        eventUsers();
        // dealUser, dealChat and dealMore only post an event for EventBus subscribers elsewhere to
        // act on.
        EventBus.getDefault().post(new BaseDto(208));
    }

    /**
     * 点击聊天按钮时 发送请求
     */
    public void dealChat() {
        eventChat();
        EventBus.getDefault().post(new BaseDto(207));
    }

    /**
     * 点击更多按钮 时发送请求
     */
    public void dealMore() {
        eventMore();
        EventBus.getDefault().post(new BaseDto(206));
    }

    private boolean checkPermissionOrShowToast() {
        boolean rst = true;
        // Listeners are the only role refused here; every other role passes.
        if (userModel.getLocalUser().isListener()) {
            bottomToolBar.showListenerNoPermissionToast();
            rst = false;
        }

        return rst;
    }

    /**
     * 功能描述 : {"event" : 8, "width" : 1646, "wb" : 131072, "id" : 28, "height" : 720}
     */
    @Override
    public void update(Observable observable, Object data) {
        // 白板事件以map形式传入，"event" 为事件类型
        @SuppressWarnings("unchecked")
        int event = ((Long) ((Map) data).get("event")).intValue();

        // data must be a non-null Map whose "event" entry is a Long, as in the sample above, or
        // the cast just before throws. Only opening or closing a whiteboard refreshes the share
        // button; other whiteboard events are ignored.
        if (event == WbEvent.EVENT_OPEN_WB || event == WbEvent.EVENT_ON_CLOSE_WB) {
            bottomToolBar.setShareButtonState(ViewState.getLocalShareState(userModel.getLocalUser()));
        }
    }


    /**
     * Each callback ignores other users and updates the bar only for the local one.
     */
    private class OnUserStateChanged extends UserModel.SimpleUserStateChangedListener {
        @Override
        public void onUserAudioChanged(BaseUser baseUser) {
            if (baseUser.isLocalUser()) {
                ViewState.SpeechState state = ViewState.getLocalSpeechState(baseUser);
                // The toast and the button are both driven by the same computed state.
                bottomToolBar.showSpeechStateToast(state);
                bottomToolBar.setSpeechButtonState(state);
            }
        }

        @Override
        public void onUserVideoChanged(BaseUser baseUser) {
            if (baseUser.isLocalUser()) {
                bottomToolBar.setVideoButtonView(ViewState.getLocalVideoState(baseUser));
            }
        }

        @Override
        public void onUserMainSpeakerChanged(BaseUser baseUser) {
            if (baseUser.isLocalUser()) {
                // Main-speaker changes refresh the share button because dealShare gates sharing on
                // main-speaker status.
                bottomToolBar.setShareButtonState(ViewState.getLocalShareState(userModel.getLocalUser()));
                bottomToolBar.showMainSpeakerToast(ViewState.getLocalMainSpeakerState(userModel.getLocalUser()));
            }
        }

    }


    /**
     * MAIN thread mode delivers these events on the UI thread, so the bar is updated directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseDto event) {
        switch (event.getType()) {
            case 102:
                handleChatMsgChanged((ChatEvent) event);
                break;
            //  切换前置摄像头
            case ReceiveDataRules.EVENT_RECEIVE_VIDEO_CHANGED:
                // When the local user is not sending video, the button is left as it is.
                if (userModel.getLocalUser().isVideoDone()) {
                    bottomToolBar.setVideoButtonView(ViewState.getLocalVideoState(userModel.getLocalUser()));
                }

                break;

            default:
                break;
        }
    }

    private void handleChatMsgChanged(ChatEvent event) {
        // A count of zero hides the badge; any other count, including a negative one, shows it.
        if (event.mMsgCount != 0) {
            bottomToolBar.setUnreadMsgViewState(event.mMsgCount);
        } else {
            bottomToolBar.hideUnreadMsgView(event.mMsgCount);
        }
    }
    
    /**
     * Each tap reporter asks UmsUserFactory for an object on every call and forwards one toolbar
     * event to it.
     */
    private void eventSpeech() {
        UmsUserFactory.createUmsUser().bottomToolbarSpeechEvent();
    }

    private void eventVideo() {
        UmsUserFactory.createUmsUser().bottomToolbarVideoEvent();
    }

    private void eventShare() {
        UmsUserFactory.createUmsUser().bottomToolbarShareEvent();
    }

    private void eventUsers() {
        UmsUserFactory.createUmsUser().bottomToolbarUsersEvent();
    }

    private void eventChat() {
        UmsUserFactory.createUmsUser().bottomToolbarChatEvent();
    }

    private void eventMore() {
        UmsUserFactory.createUmsUser().bottomToolbarMoreEvent();
    }

}
