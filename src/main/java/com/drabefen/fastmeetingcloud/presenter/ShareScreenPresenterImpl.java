/*
 * Drives the meeting's screen-share surface by combining VNC state callbacks from VncRecvModel,
 * layout updates from MeetingModel, full-screen updates from VideoModel, online-user lists from
 * UserModel and BaseDto events from EventBus. From these it starts or stops the share on the model
 * and shows or dismisses the loading dialog on the contract view. The flags isShareScreenLayout,
 * isPopFragment, isSwitchFragment and isFullVideo, together with baseUser, decide through
 * isShareScreenShowing whether the share is on screen. isNotify tracks whether a started share has
 * reported vncViewMPNotify yet. start must run before events matter, because it hands the surface
 * to the model and registers with EventBus; onStop releases the view and unregisters.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.os.Handler;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IShareScreenContract;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.share.ShareBeanManager;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareScreenPresenterImpl implements IShareScreenContract.IShareScreenPresenter,
        VncRecvModel.VNCStateChangeListener, ShareScreenView.EventCallBack {

    /**
     * Set by event 202 and cleared by event 105; while it is true the surface is hidden and
     * isShareScreenShowing is false.
     */
    private boolean isSwitchFragment = false;
    private boolean isShareScreenLayout = false;
    private boolean isFullVideo = false;
    /**
     * Set by events 206, 207 and 208 and cleared by 215; while it is true no loading dialog is
     * shown.
     */
    private boolean isPopFragment = false;
    /**
     * False from startShareScreen until vncViewMPNotify arrives or the share stops; the loading
     * dialog is shown only while it is false.
     */
    private boolean isNotify = true;

    /**
     * The user whose VNC share reached the done state; null when no share is active, or after that
     * user leaves the user list.
     */
    private BaseUser baseUser = null;

    private IShareScreenContract.IShareScreenView shareScreenContractView;
    private VncRecvModel shareScreenModel;
    private ShareScreenView shareScreenView;

    public ShareScreenPresenterImpl(IShareScreenContract.IShareScreenView shareScreenContractView) {
        this.shareScreenContractView = shareScreenContractView;
        this.shareScreenContractView.setPresenter(this);

        shareScreenModel = VncRecvModel.getInstance();
        shareScreenView = new ShareScreenView(HstApplication.getContext());

        shareScreenModel.setVncStateChangeListener(this);
        // Seeds the model with the current receive-video setting, so it is correct before the
        // first EVENT_RECEIVE_VIDEO_CHANGED arrives.
        shareScreenModel.setVideoEnable(ReceiveDataRules.isReceiveVideoEnable());

        MeetingModel.getInstance().addObserver(new LayoutObserver());
        VideoModel.getInstance().addObserver(new VideoFullScreenObserver());
        UserModel.getInstance().addObserver(new UserObserver());
    }

    @Override
    public void start() {
        shareScreenModel.setSurfaceView(shareScreenView);
        shareScreenView.setEventCallBack(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        shareScreenView.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void vncStateChange(BaseUser user) {
        // The done and none checks are independent ifs; a done user is stored, and its surface is
        // given to the view before the share starts.
        if (user.isVncDone()) {
            baseUser = user;
            shareScreenContractView.setSurfaceView(shareScreenModel.getSurfaceView());
            startShareScreen();
        }
        if (user.isVncNone()) {
            baseUser = null;
            shareScreenContractView.dismissLoadingDialog();
            // Stops only a share that was started, and posts 210 only when ShareBeanManager holds
            // no other share beans.
            if (shareScreenModel.isStartShareScreen()) {
                shareScreenModel.stopShareScreen();
                if (ShareBeanManager.isEmpty()) {
                    EventBus.getDefault().post(new BaseDto(210));
                }
            }
            isNotify = true;
        }
    }

    @Override
    public void vncViewMPNotify() {
        shareScreenContractView.dismissLoadingDialog();
        isNotify = true;
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new BaseDto(217));
    }

    private void startShareScreen() {
        // The title is the sharer's nickname, looked up by user ID, followed by a fixed suffix;
        // baseUser must be non-null here.
        String shareScreenTitle = UserManager.getInstance().getUser(baseUser.getUserID()).strNickName + "\u7684\u5c4f\u5e55\u5171\u4eab";
        shareScreenModel.startShareScreen(baseUser.getUserID(), shareScreenTitle);

        // The model is marked as showing only when the current layout displays screen share.
        if (isShareScreenLayout) {
            shareScreenModel.setShareScreenIsShowing();
        }
        isNotify = false;
        // Because isNotify was just set false, this reduces to: app-share is the active data type
        // and isShareScreenShowing is true.
        if (ShareBeanManager.getActiveType() == RoomWndState.DataType.DATA_TYPE_APPSHARE && isNeedShowLoadingDialog()) {
            shareScreenContractView.showLoadingDialog();
        }
    }

    /**
     * With video enabled and a sharer known, it starts the share if it is not running; if it is
     * running and the layout shows it, it re-marks it as showing and shows the dialog while still
     * waiting for the first notify with no popup open. With video disabled, it stops a running
     * share and resets the background 200 ms later.
     */
    private void startOrStopShareScreenByVideoEnableState() {
        boolean isVideoEnable = ReceiveDataRules.isReceiveVideoEnable();
        shareScreenModel.setVideoEnable(isVideoEnable);
        if (isVideoEnable) {
            if (baseUser != null) {
                if (!shareScreenModel.isStartShareScreen()) {
                    startShareScreen();
                } else if (isShareScreenLayout) {
                    shareScreenModel.setShareScreenIsShowing();
                    if (!isNotify && !isPopFragment) {
                        shareScreenContractView.showLoadingDialog();
                    }
                }
            }
        } else {
            if (shareScreenModel.isStartShareScreen()) {
                shareScreenModel.stopShareScreen();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareScreenView.setDefaultBackground();
                    }
                }, 200);
                isNotify = true;
            }
        }
    }

    /**
     * True only for CULTIVATE or STANDARD layout with DATA_SHARE_SCREEN active and no full-screen
     * video; for example STANDARD plus DATA_SHARE_SCREEN gives false once isFullVideo is true.
     */
    private boolean isShareScreenLayout(MeetingModel.LayoutType layoutType, MeetingModel.DataActive dataActive) {
        return (layoutType == MeetingModel.LayoutType.CULTIVATE_LAYOUT || layoutType == MeetingModel.LayoutType.STANDARD_LAYOUT)
                && dataActive == MeetingModel.DataActive.DATA_SHARE_SCREEN && !isFullVideo;
    }

    @Subscribe
    public void onEventMainThread(BaseDto dto) {
        switch (dto.getType()) {
            case 105:
                isSwitchFragment = false;
                if (isShareScreenLayout) {
                    shareScreenContractView.setSurfaceViewVisibility(View.VISIBLE);
                }
                break;
            case 104:
                // Rebinds VncViewMP to this surface only when the share is both visible and
                // running.
                if (isShareScreenShowing() && shareScreenModel.isStartShareScreen()) {
                    if (shareScreenView != null) {
                        VncViewMP.getInstance().setView(shareScreenView);
                    }
                }
                break;
            case ReceiveDataRules.EVENT_RECEIVE_VIDEO_CHANGED:
                startOrStopShareScreenByVideoEnableState();
                break;
            case 206:
            case 207:
            case 208:
                isPopFragment = true;
                break;
            case 215:
                isPopFragment = false;
                if (isNeedShowLoadingDialog()) {
                    shareScreenContractView.showLoadingDialog();
                }
                break;
            case 202:
                isSwitchFragment = true;
                shareScreenContractView.setSurfaceViewVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private boolean isNeedShowLoadingDialog() {
        // Example: share layout, no popup, sharer set, video enabled, no fragment switch and
        // isNotify false gives true; after vncViewMPNotify it gives false.
        return isShareScreenShowing() && !isNotify;
    }

    /**
     * 判断屏幕共享界面是否在显示
     */
    private boolean isShareScreenShowing() {
        return isShareScreenLayout && !isPopFragment && baseUser != null && ReceiveDataRules.isReceiveVideoEnable() && !isSwitchFragment;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        shareScreenContractView.dismissLoadingDialog();
    }

    class VideoFullScreenObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // Only a VIDEO_FULL_SCREEN message whose video is full screen sets the flag; any other
            // message clears it and recomputes isShareScreenLayout from MeetingModel's current
            // state.
            VideoModel.VideoObserverMessage observerMessage = (VideoModel.VideoObserverMessage) data;
            if (observerMessage.getMessageType() == VideoModel.VideoNotifyType.VIDEO_FULL_SCREEN
                    && observerMessage.getChangedVideoInfo().isFullScreen) {
                isFullVideo = true;
            } else {
                isFullVideo = false;
                MeetingModel model = MeetingModel.getInstance();
                isShareScreenLayout = isShareScreenLayout(model.getLayoutType(), model.getMeetingDataActive());
            }
        }
    }

    class LayoutObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            MeetingInfo info = (MeetingInfo) data;
            // Entering a share layout marks the model as showing and may show the dialog; leaving
            // it always dismisses the dialog.
            if (isShareScreenLayout(info.layoutType, info.dataActive)) {
                isShareScreenLayout = true;
                shareScreenModel.setShareScreenIsShowing();
                if (isNeedShowLoadingDialog()) {
                    shareScreenContractView.showLoadingDialog();
                }
            } else {
                isShareScreenLayout = false;
                shareScreenContractView.dismissLoadingDialog();
            }
        }
    }

    private class UserObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // Acts only while a share is running: if the new list no longer contains baseUser (by
            // equals), it drops the app-share bean and stops the share.
            if (shareScreenModel.isStartShareScreen()) {
                ArrayList<BaseUser> userArrayList = (ArrayList<BaseUser>) data;
                if (!userArrayList.contains(baseUser)) {
                    ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
                    baseUser = null;
                    shareScreenContractView.dismissLoadingDialog();
                    shareScreenModel.stopShareScreen();
                    isNotify = true;
                }
            }
        }
    }
}
