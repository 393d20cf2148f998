/*
 * Runs the meeting screen, which shows one main layout at a time (whiteboard, screen share, video,
 * media share or full-screen video), with pop-up panels over it. All fragments are added hidden in
 * one transaction, and turnToFragment only shows and hides them, tracking the main, previous, pop
 * and share-pop fragments. Switches come from four sources: EventBus BaseDto events in
 * onEventMainThread, MeetingModel notifications in update, VideoController callbacks in
 * videoScreenChangeListener, and UserStateListener. The order is fixed: init loads the singleton
 * models, initViews uses them to build fragments and the video controller, and initListeners
 * registers for callbacks. Leaving the room goes through quitRoomNormal or onDestroy, and
 * isQuitRoomCalled stops onDestroy from quitting a second time.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.LocalFileDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.fragment.ChatFragment;
import com.drabefen.fastmeetingcloud.fragment.FileListFragment;
import com.drabefen.fastmeetingcloud.fragment.MarkWhiteBoardFragment;
import com.drabefen.fastmeetingcloud.fragment.MediaShareFragment;
import com.drabefen.fastmeetingcloud.fragment.MoreFragment;
import com.drabefen.fastmeetingcloud.fragment.ShareScreenFragment;
import com.drabefen.fastmeetingcloud.fragment.SwitchWhiteBoardFragment;
import com.drabefen.fastmeetingcloud.fragment.UserFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFullScreenFragment;
import com.drabefen.fastmeetingcloud.fragment.WhiteBoardFragment;
import com.drabefen.fastmeetingcloud.model.CallReconnectModel;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.model.ScreenSwitchHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.presenter.ChatPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.ConnectStatePresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.FileListPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.MarkWhiteBoardPresenter;
import com.drabefen.fastmeetingcloud.presenter.MediaSharePresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.MorePresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.ShareScreenPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.SwitchWhiteBoardPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.ToolbarController;
import com.drabefen.fastmeetingcloud.presenter.UserPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.VideoController;
import com.drabefen.fastmeetingcloud.presenter.WhiteBoardPresenterImpl;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.MediaUtils;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.RoomInfoUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.fastmeetingcloud.util.UrlUtil;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.ConnectStateView;
import com.drabefen.fastmeetingcloud.view.ExitMeetingDialog;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;
import com.drabefen.fastmeetingcloud.view.ScrollVideoLayout;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.fastmeetingcloud.view.WhiteBoardToolBall;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.MeetingRoomNotify;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会议主界面
 */
public class MeetingActivity extends BaseActivity
        implements MeetingModel.IInitMeetingListener, Observer {

    private static final String TAG = "MeetingActivity";

    // 手机版底部栏的容器
    @BindView(R.id.bottom_toolbar)
    BottomToolBar bottomToolBar;

    // 顶部工具栏
    @BindView(R.id.ll_top_bar)
    InterruptibleRelativeLayout topToolbar;

    // fragment_layout
    @BindView(R.id.meeting_relative_layout)
    RelativeLayout meetingRelativeLayout;

    // 滚动视频列表
    @BindView(R.id.scroll_video_layout)
    ScrollVideoLayout scrollVideoLayout;

    // 本地视频预览
    @BindView(R.id.local_video_layout)
    FrameLayout localVideoLayout;

    // 悬浮球
    @BindView(R.id.white_board_tool_ball)
    WhiteBoardToolBall whiteBoardToolBall;

    // 聊天
    private ChatFragment chatFragment;

    // 批注文件列表
    private FileListFragment fileListFragment;

    // 白板
    private WhiteBoardFragment boardFragment;

    // 共享屏幕
    private ShareScreenFragment shareFragment;

    // 播放视频
    private VideoFragment videoFragment;

    // 视频全屏
    private VideoFullScreenFragment videoFullScreenFragment;

    // 切换共享类型
    private SwitchWhiteBoardFragment switchWhiteBoardFragment;

    // 批注模式
    private MarkWhiteBoardFragment markWhiteBoardFragment;

    // 更多
    private MoreFragment moreFragment;

    // 与会者
    private UserFragment attenderFragment;

    // 共享多媒体
    private MediaShareFragment mediaShareFragment;


    /**
     * Created in initViews and shared with videoFragment and scrollVideoLayout; its screen add,
     * remove, move and full-screen callbacks arrive in videoScreenChangeListener.
     */
    private VideoController videoController;

    /**
     * Built in initViews; dispatchTouchEvent asks it whether a touch should hide both toolbars,
     * and its views are filled only when initMeetingCompleted arrives.
     */
    private ToolbarController toolbarController;


    /** Model start */

    private UserModel userModel;

    /**
     * Singleton. This activity is both its init listener (initMeetingCompleted) and an Observer
     * whose update receives MeetingInfo.
     */
    private MeetingModel meetingModel;

    /**
     * Starts as the default Android-mobile info from initValues and is replaced by every update;
     * the video callbacks still null-check it before reading layoutType.
     */
    private MeetingInfo meetingInfo;

    /**
     * Singleton holding the full-screen video state that back handling, the configuration
     * callbacks and event 215 query.
     */
    private VideoModel videoModel;

    /**
     * Created in initValues and only released in onDestroy.
     */
    private CallReconnectModel callReconnectModel;

    /**
     * Exists only on phones and stays null on other devices, so every use is null-checked.
     */
    private ScreenSwitchHelper screenSwitchHelper;

    /** Model end */


    /** View start */

    // 连接状态View
    private ConnectStateView connectStateView;

    // 退出会议对话框
    private ExitMeetingDialog exitDialog;

    /** View end */


    // 当前活动布局
    private Fragment currentFragment = null;
    // 当前弹出的 Fragment
    private Fragment currentPopFragment = null;

    /**
     * The visible switch-whiteboard, mark-whiteboard or file-list panel. turnToFragment replaces
     * this reference without checking whether another one is already recorded.
     */
    private Fragment currentSharePopFragment = null;

    // 上一个布局 Fragment
    private Fragment lastFragment = null;
    /**
     * Layout type from the previous update; null until the first one. update compares it with the
     * new type to detect entering VIDEO_LAYOUT.
     */
    private MeetingModel.LayoutType currentLayoutType;

    /**
     * Created in init and released last in onDestroy, after the room has been quit.
     */
    private MeetingRoomNotify meetingManager = null;
    // 是否已退出房间
    private boolean isQuitRoomCalled = false;

    private Handler myHandler = new Handler(Looper.getMainLooper());

    // 进入会议广播接收器
    private LinkOrThirdEnterRoomReceiver linkOrThirdEnterRoomReceiver;

    /**
     * Registered in initListeners and removed in onDestroy.
     */
    private UserStateListener userStateListener;

    /**
     * The same instance is handed back to screenSwitchHelper on every onResume after onPause
     * stopped it.
     */
    private ScreenOrientationListener orientationListener;

    // 接收横竖屏切换
    private class ScreenOrientationListener implements ScreenSwitchHelper.OrientationListener {
        @Override
        public void onOrientationChanged(int orientation) {
            // Acts only on phones, and only when the sensor orientation differs from the requested
            // one, so repeated reports of the same orientation do nothing.
            if (ScreenUtils.isPhone() && orientation != getRequestedOrientation()) {
                setRequestedOrientation(orientation);
                // 切换方向后重新打开摄像头
                if (MeetingUtils.isNeedOpenCamera()) {
                    // The camera is closed and reopened only when the meeting needs it, so an
                    // audio meeting never opens a camera here.
                    CameraDeviceController.getInstance().closeCamera();
                    CameraDeviceController.getInstance().openLastCamera(MeetingActivity.this);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The saved fragment state is removed before super.onCreate, which is where the support
        // library would restore fragments. Without this, old fragment instances would be recreated
        // next to the new ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        // Cleared again in onStop; onRestart sets it back.
        ReceiveDataRules.setAppForeground(true);

        setWindowAttrAndContentView();

        // A fresh start builds the meeting. A restart from saved state skips all of this and
        // leaves the room, so the models and controllers stay null on that path.
        if (null == savedInstanceState) {
            init();
            initViews();
            initValues();
            initListeners();

            // Runs after all listeners are attached, so the layout reset is observed by update.
            firstEnterRefreshView();

        } else {
            LogUtil.e(TAG, "onCreate localUser state is disable, quit room");
            quitRoomNormal();
        }
    }

    private void setWindowAttrAndContentView() {
        // Tablets are full screen from the start; phones switch between full screen and normal in
        // onConfigurationChanged.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (!ScreenUtils.isPhone()) {
            UiHelper.setWindowFullScreen(getWindow());
        }
        ScreenUtils.setScreenOrientation(this, R.layout.activity_meeting);
    }

    void init() {
        if (ScreenUtils.isPhone()) {
            // 初始化横竖屏监听
            screenSwitchHelper = new ScreenSwitchHelper();
            orientationListener = new ScreenOrientationListener();
            screenSwitchHelper.startScreenSwitchListener(orientationListener);
        }
        // 事件监听
        EventBus.getDefault().register(this);
        meetingManager = new MeetingRoomNotify(this);

        // 用户数据
        userModel = UserModel.getInstance();
        // 会议数据
        meetingModel = MeetingModel.getInstance();
        // 初始化数据的监听接口
        meetingModel.setInitMeetingListener(this);
        // 视频数据
        videoModel = VideoModel.getInstance();
        // FM 服务器时获取房间信息
        if (ServerManager.getInstance().isCurFMServer()) {
            // Room info is fetched only when the current server is an FM server.
            RoomInfoUtils.getRoomInfoFromBoss(meetingModel.getMeetingId(),this);
        }
        saveRoomIDToSharePreference();
    }

    /**
     * 保存RoomID到视频配置，RoomID未变化时配置有效，否则标记为无效
     */
    private void saveRoomIDToSharePreference() {
        // Worked example: the stored config has roomID 1001. Entering meeting 1001 marks it valid.
        // Entering 2002 overwrites roomID with 2002 and marks it invalid, so the next entry into
        // 2002 finds it valid again.
        ConfigEntity configEntity = ConfigService.loadConfig("android_video_config",
                this);
        if (configEntity.roomID == meetingModel.getMeetingId()) {
            configEntity.isConfigValid = true;
        } else {
            configEntity.roomID = meetingModel.getMeetingId();
            configEntity.isConfigValid = false;
        }
        ConfigService.saveConfig("android_video_config", this);
    }

    @Override
    protected void initViews() {
        // 工具栏：底部工具栏， 顶部工具栏的切换显示与隐藏
        toolbarController = new ToolbarController(topToolbar, bottomToolBar);

        connectStateView = new ConnectStateView(this);
        // As with the fragment presenters in initAndAddFragments, only the constructor is called
        // and this class keeps no reference.
        new ConnectStatePresenterImpl(connectStateView);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fragments must exist before videoFragment receives the controller and before the first
        // turnToFragment below.
        initAndAddFragments();

        videoController = new VideoController(this);

        videoFragment.setVideoController(videoController);

        scrollVideoLayout.setVideoController(videoController);

        // The first turnToFragment sets currentFragment; lastFragment stays null until the next
        // main-layout switch.
        if (meetingModel.isAudioMeeting()) {
            initMeetingAsAudioOnly();
        } else {
            initMeetingLayoutAsVideo();
        }
        initLocalVideoView();
    }

    @Override
    protected void initValues() {
        // Video receiving follows the shared receive rule, which onStop and onRestart also toggle.
        videoModel.setVideoEnable(ReceiveDataRules.isReceiveVideoEnable());

        // 网络状况与重连Model
        callReconnectModel = new CallReconnectModel();

        // Gives meetingInfo a value before the first update arrives.
        meetingInfo = meetingModel.getDefaultMeetingInfo(MeetingModel.DeviceType.Android_mobile);

    }

    @Override
    protected void initListeners() {
        // 观察 meetingModel
        meetingModel.addObserver(this);

        //用户状态改变的监听
        userStateListener = new UserStateListener();
        userModel.addUserStateChangedListener(userStateListener);

        videoController.setVideoScreenChangeListener(videoScreenChangeListener);

        // 用于第三方登录进入会议时/一键链接的广播
        linkOrThirdEnterRoomReceiver = new LinkOrThirdEnterRoomReceiver();
        // Any broadcast with this action makes the current meeting quit; see
        // LinkOrThirdEnterRoomReceiver. onDestroy unregisters it.
        registerReceiver(linkOrThirdEnterRoomReceiver, new IntentFilter("BROADCAST_INTENT_ENTER_MEETING"));
    }

    @Override
    public void initMeetingCompleted(MeetingModel.ProductType productType) {
        // The productType argument is not used. At this point both models are set up, which
        // saveLoginParam requires.
        toolbarController.initViews();

        // 更新登录参数值
        saveLoginParam();

        // 如果需要，上传设备信息
        UmsUtils.uploadDeviceInfoIfNeed();
    }

    @Override
    protected void onRestart() {
        // Stays true unless the local user is disabled; that skips the scroll-video refresh after
        // super.onRestart.
        boolean isNormalRestart = true;

        // A disabled local user leaves the room instead of restoring camera and video.
        if (userModel.isLocalUserDisable()) {
            LogUtil.e(TAG, "onStart localUser state is disable, quit room");
            quitRoomNormal();
            isNormalRestart = false;
        } else {
            ReceiveDataRules.setAppForeground(true);

            if (MeetingUtils.isNeedOpenCamera()) {
                CameraDeviceController.getInstance().openLastCamera(this);
            }

            // 如果打开了视频接收，需要重新发起
            if (ReceiveDataRules.isReceiveVideoEnable()) {
                // onStop reported video receiving as off, so it is switched back on when the
                // receive rule allows it.
                ReceiveDataRules.notifyReceiveVideoTypeChanged(true);
            }

            // 如果横屏需要切换全屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Returning in landscape restores the full-screen window that
                // onConfigurationChanged would otherwise set.
                UiHelper.setWindowFullScreen(getWindow());
            }
        }

        // Super runs after the camera and receive state are restored, and the scroll layout is
        // refreshed after it.
        super.onRestart();

        if (isNormalRestart && scrollVideoLayout != null) {
            scrollVideoLayout.updateScrollVideosLayoutParamsOnRestart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A camera closed here is reopened by onRestart, by an orientation change or by the photo
        // result.
        if (MeetingUtils.isNeedOpenCamera()) {
            CameraDeviceController.getInstance().closeCamera();
        }

        if (screenSwitchHelper != null) {
            // Sensor callbacks stop while paused; onResume starts them again with the same
            // listener.
            screenSwitchHelper.stopScreenSwitchListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectStateView.onResume();

        if (null != screenSwitchHelper) {
            screenSwitchHelper.startScreenSwitchListener(orientationListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onRestart, which marks the app foreground again and re-enables video
        // receiving.
        ReceiveDataRules.setAppForeground(false);
        ReceiveDataRules.notifyReceiveVideoTypeChanged(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window goes normal only in portrait with no full-screen video. Example: a phone
        // rotated to portrait while videoFullScreenFragment is current stays full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && !isCurFullScreenFragment()) {
            UiHelper.setWindowNormal(getWindow());
        } else {
            UiHelper.setWindowFullScreen(getWindow());
        }

        whiteBoardToolBall.setVerticalCenter();

        // Null-checked because the controller is created in initViews, which the saved-state path
        // skips.
        if (toolbarController != null) {
            toolbarController.updateViewsWithOrientation(newConfig.orientation);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isTouch = false;
        // The toolbar-hiding check runs only when no pop or share-pop panel is open and no video
        // is full screen.
        if (currentPopFragment == null
                && currentSharePopFragment == null
                && currentFragment != videoFullScreenFragment
                && toolbarController.shouldHideTopAndBottomToolbar(ev)) {

            // Event 218 is posted only on ACTION_DOWN, so one gesture posts it once. This class's
            // switch has no case for it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                EventBus.getDefault().post(new BaseDto(218));
            }

            // 需要隐藏工具栏时直接拦截事件，不再传递
            isTouch = true;
        } else {
            // 分发时的异常直接捕获
            try {
                // If dispatch throws, the exception is logged and the event is reported as not
                // consumed.
                isTouch = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return isTouch;
    }

    /**
     * 第一次进入房间：刷新View
     */
    private void firstEnterRefreshView() {
        // commit() in initAndAddFragments only schedules the transaction. The reset runs 700 ms
        // later on the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                meetingModel.resetLayoutInfo();
            }
        }, 700);
    }

    /**
     * 创建并添加所有的fragment
     */
    private void initAndAddFragments() {
        //创建fragment
        chatFragment = new ChatFragment();
        // Fragments go to four containers: chat, attendees and more share meeting_fragment_layout;
        // the file list and the two whiteboard panels share share_pop_fragment_layout; the four
        // data and video layouts share meeting_child_layout; full-screen video has its own.
        fileListFragment = new FileListFragment();
        boardFragment = new WhiteBoardFragment();
        shareFragment = new ShareScreenFragment();
        videoFragment = new VideoFragment();
        videoFullScreenFragment = new VideoFullScreenFragment();

        //以pop形式出现的fragment
        switchWhiteBoardFragment = new SwitchWhiteBoardFragment();
        markWhiteBoardFragment = new MarkWhiteBoardFragment();

        moreFragment = new MoreFragment();
        attenderFragment = new UserFragment();

        mediaShareFragment = new MediaShareFragment();

        //绑定fragment对应的presenter
        new ChatPresenterImpl(chatFragment);
        new FileListPresenterImpl(fileListFragment);
        new WhiteBoardPresenterImpl(boardFragment);
        new ShareScreenPresenterImpl(shareFragment);
        new SwitchWhiteBoardPresenterImpl(switchWhiteBoardFragment);
        new MarkWhiteBoardPresenter(markWhiteBoardFragment);
        new MorePresenterImpl(moreFragment);
        new UserPresenterImpl(attenderFragment);
        new MediaSharePresenterImpl(mediaShareFragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Every fragment is added and hidden at once, and later only shown or hidden, never
        // replaced, so each one keeps its state for the whole meeting.
        transaction.add(R.id.meeting_fragment_layout, chatFragment).hide(chatFragment);
        transaction.add(R.id.share_pop_fragment_layout, fileListFragment).hide(fileListFragment);

        transaction.add(R.id.meeting_child_layout, boardFragment).hide(boardFragment);
        transaction.add(R.id.meeting_child_layout, shareFragment).hide(shareFragment);

        transaction.add(R.id.meeting_child_layout, videoFragment).hide(videoFragment);
        transaction.add(R.id.meeting_child_layout, mediaShareFragment).hide(mediaShareFragment);
        transaction.add(R.id.full_video_fragment_layout, videoFullScreenFragment).hide(videoFullScreenFragment);

        transaction.add(R.id.share_pop_fragment_layout, switchWhiteBoardFragment).hide(switchWhiteBoardFragment);

        transaction.add(R.id.share_pop_fragment_layout, markWhiteBoardFragment).hide(markWhiteBoardFragment);

        transaction.add(R.id.meeting_fragment_layout, attenderFragment).hide(attenderFragment);
        transaction.add(R.id.meeting_fragment_layout, moreFragment).hide(moreFragment);

        transaction.commit();
    }

    /**
     * 初始化：纯语音会议
     */
    private void initMeetingAsAudioOnly() {
        // Audio meetings open on the whiteboard with the scrolling video strip hidden.
        turnToFragment(boardFragment);
        scrollVideoLayout.setAllStuffInvisible();
    }

    /**
     * 视频会议默认显示视频布局
     */
    private void initMeetingLayoutAsVideo() {
        turnToFragment(videoFragment);
    }

    /**
     * 显示自己的视频画面
     */
    private void initLocalVideoView() {
        // The local preview view comes from the controller and is attached once here.
        localVideoLayout.addView(videoController.getLocalVideoScreenView());
    }

    /**
     * Handles three kinds of fragment. A pop is shown only if no other pop is recorded: with
     * "more" open, a chat request is ignored until hidePopFragment clears it. A share pop is shown
     * and recorded without any check. A main layout hides the current one, and the old current
     * becomes lastFragment. Example: from video to board, lastFragment becomes video; event 201
     * then returns to video, and lastFragment becomes board. Pops never change currentFragment or
     * lastFragment.
     */
    private void turnToFragment(Fragment fragment) {

        LogUtil.i(TAG, "turn to the fragment = " + fragment.getClass().getSimpleName());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (isPopFragment(fragment)) {

            // 已有弹出的 Fragment 时不再显示新的
            if (currentPopFragment != null) {
                return;
            }

            // commitAllowingStateLoss lets the switch run even after the activity's state was
            // saved; the change is then not kept in the saved state.
            transaction.show(fragment).commitAllowingStateLoss();
            currentPopFragment = fragment;

        } else if (isSharePopFragment(fragment)) {

            transaction.show(fragment).commitAllowingStateLoss();
            currentSharePopFragment = fragment;

        } else {

            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            transaction.show(fragment).commitAllowingStateLoss();
            lastFragment = currentFragment;
            currentFragment = fragment;
        }

        // Skipped only when a pop request was ignored; otherwise it re-applies the tool-ball state
        // for whatever is currentFragment.
        handleLogicAfterSwitchFragment();
    }

    private void hidePopFragment() {

        if (currentPopFragment != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentPopFragment);
            transaction.commit();
            // Clearing the reference lets the next pop request through turnToFragment.
            currentPopFragment = null;
        }
    }

    private void hideSharePopFragment() {

        if (currentSharePopFragment != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentSharePopFragment);
            transaction.commitAllowingStateLoss();
            currentSharePopFragment = null;
        }
    }

    /**
     * 切换fragment之后要处理的逻辑
     */
    private void handleLogicAfterSwitchFragment() {

        // The screen-share mark is false only while shareFragment is the main layout, and the
        // media-share mark is false only while mediaShareFragment is.
        if (currentFragment == shareFragment) {
            whiteBoardToolBall.setShareScreenIsMark(false);
        } else {
            whiteBoardToolBall.setShareScreenIsMark(true);
        }
        if (currentFragment == mediaShareFragment) {
            whiteBoardToolBall.setMediaShareIsMark(false);
        } else {
            whiteBoardToolBall.setMediaShareIsMark(true);
        }
        // The tool ball shows only over the share, board and media-share layouts; it is gone over
        // video and full-screen video.
        if (currentFragment == shareFragment
                || currentFragment == boardFragment
                || currentFragment == mediaShareFragment ) {
            whiteBoardToolBall.setVisibility(View.VISIBLE);
            whiteBoardToolBall.setVerticalCenter();
        } else {
            whiteBoardToolBall.setVisibility(View.GONE);
        }
    }

    /**
     * Set when the capture starts and read in openPhotoFromUri once the camera app returns through
     * onActivityResult.
     */
    Uri outputFileUri;

    /**
     * 共享本地相册
     */
    private void shareLocalPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // From KITKAT on, the document picker is used; older versions use GET_CONTENT. Request
        // code 2 is handled in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * 打开本地相机拍照, 结果在 onActivityResult 操作
     */
    private void takePhotoForShare() {
        // The preview camera is released before the camera app starts. In a meeting that uses the
        // camera, request code 1 reopens it whatever the result, as does a missing camera app below.
        CameraDeviceController.getInstance().closeCamera();
        // A fixed file name in the cache directory, so each capture overwrites the previous one.
        File file = new File(SDUtils.getCacheDir(), "temp_photo.jpg");
        outputFileUri = Uri.fromFile(file);

        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.shortToast(this,R.string.uknowError);
            if (MeetingUtils.isNeedOpenCamera()) {
                CameraDeviceController.getInstance().openLastCamera(this);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {

        // With EventBus's default threading mode this runs on the posting thread. Events this
        // class posts itself (215, 216) are therefore handled synchronously inside the posting
        // call.
        switch (baseDto.getType()) {
            // 工具栏展开聊天
            case 207:

                turnToFragment(chatFragment);
                break;


            // 文件操作 ------ start
            case 203:

                turnToFragment(fileListFragment);
                break;
            case 204:
                shareLocalPhoto();
                break;
            case 212:
                takePhotoForShare();
                break;
            // 文件操作 ------ end

            case 201:
                // Goes back to the previous main layout.
                turnToFragment(lastFragment);
                break;


            // 更换共享形式 ------ start
             case 202:
                // The video strip is hidden before the switch panel opens; case 216 brings it
                // back.
                videoController.hideOrShowScrollVideos(true);
                scrollVideoLayout.setVideoParamsWithHiddenState(true);
                turnToFragment(switchWhiteBoardFragment);
                break;
            case 216:
                // Videos come back only if the switch panel was the open share pop and the main
                // layout is not a share layout, because those layouts keep videos hidden through
                // hideVideoWhenToShare.
                if (currentSharePopFragment == switchWhiteBoardFragment
                        && currentFragment != shareFragment
                        && currentFragment != mediaShareFragment) {
                    scrollVideoLayout.setVideoParamsWithHiddenState(false);
                    videoController.hideOrShowScrollVideos(false);
                }
                hideSharePopFragment();
                break;

            case 205:
                turnToFragment(markWhiteBoardFragment);
                break;

            // 更换共享形式 ------ end


            // 主菜单栏 ------ start
            case 206:

                turnToFragment(moreFragment);
                break;
            case 215:

                hidePopFragment();
                // onVideoFullScreen skips the full-screen window while a pop is open, so closing
                // the pop re-applies it when a video is full screen.
                if (videoModel.hasVideoFullScreen()) {
                    UiHelper.setWindowFullScreen(getWindow());
                }
                break;
            // 主菜单栏 ------ end

            // ------------- 屏幕共享 ------------ start
            case 211:

                // No fragment is switched here. In this class that happens in update, after
                // MeetingModel notifies it.
                meetingModel.broadcastWbLayout(MeetingModel.DataActive.DATA_SHARE_SCREEN);
                break;
            // ------------- 屏幕共享 ------------ end

            // ------------- 白板 ------------ start
            case 210:

                meetingModel.broadcastWbLayout(MeetingModel.DataActive.DATA_WHITEBOARD);
                break;
            // ------------- 白板 ------------ end

            // ------------- 多媒体共享 ------------ start
            case 220:

                meetingModel.broadcastWbLayout(MeetingModel.DataActive.DATA_MEDIA_SHARE);
                break;
            // ------------- 多媒体共享 ------------ end

            case 209:

                // Only the normal product type broadcasts the four-way video split; every other
                // type ignores this event.
                switch (meetingModel.getProductType()) {
                    case PRODUCT_TYPE_NORMAL:
                        meetingModel.broadcastVideoLayout(RoomWndState.SplitStyle.SPLIT_STYLE_4);
                        break;
                    default:
                        break;
                }
                break;

            case 208:
                turnToFragment(attenderFragment);
                break;

            case 213:
                quitRoomNormal();
                break;
            case 219:
                LogUtil.i(TAG, "ready to show exit dialog");
                // The dialog is created on first use and reused afterwards.
                getExitDialog().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Take Photo
            case 1:
                // 打开摄像头
                // Only in a meeting that uses the camera, and not again when onRestart opened it.
                if (MeetingUtils.isNeedOpenCamera()
                        && CameraDeviceController.getInstance().getOpenedCameraId() == -1) {
                    CameraDeviceController.getInstance().openLastCamera(this);
                }

                // 成功获取照片
                if (resultCode == RESULT_OK) {

                    openPhotoFromUri();
                }
                break;
            // Open Photo
            case 2:

                // The chosen image is shared only when an intent came back and the local user's
                // data state is STATE_DONE.
                if (null != data && UserManager.getInstance().getLocalUser().dataState == RoomUserInfo.STATE_DONE) {

                    String path = MediaUtils.getImagePath(this, data.getData());

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // Decoding with inJustDecodeBounds fills outWidth and outHeight without
                    // loading the pixels; the size then travels with the path in event 103.
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opt);

                    EventBus.getDefault().post(new LocalFileDto(103, path, opt.outWidth, opt.outHeight));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both sharing paths end in the same event 103: a gallery pick in onActivityResult and a
     * camera capture here.
     */
    private void openPhotoFromUri() {
        // 图片路径
        String picPath = UrlUtil.uriToFilePath(outputFileUri);

        // A URI that resolves to no file path shows the failure toast. If the path resolves but no
        // file exists, nothing is posted and no toast is shown.
        if (null == picPath) {
            ToastUtils.shortToast(HstApplication.getContext(), R.string.faile_pictured);
        } else {
            File file = new File(outputFileUri.getPath());
            if (file.exists()) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, options);

                EventBus.getDefault().post(new LocalFileDto(103, picPath, options.outWidth, options.outHeight));
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data 为 MeetingInfo
        meetingInfo = (MeetingInfo) data;

        BaseFragment fragment = null;
        // Picks the target main layout. STANDARD and CULTIVATE map the active data type to share,
        // board or media share. VIDEO_LAYOUT maps to videoFragment. Any other layout type leaves
        // the target null.
        switch (meetingInfo.layoutType) {
            case CULTIVATE_LAYOUT:
            case STANDARD_LAYOUT:
                if (meetingInfo.dataActive == MeetingModel.DataActive.DATA_SHARE_SCREEN) {

                    fragment = shareFragment;

                    hideVideoWhenToShare();

                } else if (meetingInfo.dataActive == MeetingModel.DataActive.DATA_WHITEBOARD || meetingInfo.dataActive == MeetingModel.DataActive.DATA_DEFAULT) {

                    fragment = boardFragment;

                    // When a video meeting moves to the board from another layout and no video is
                    // full screen, the big video is moved to the front of the scroll strip and the
                    // strip is reset.
                    if (!meetingModel.isAudioMeeting() && currentFragment != fragment
                            && currentFragment != videoFullScreenFragment && (meetingInfo.dataActive == MeetingModel.DataActive.DATA_WHITEBOARD || meetingInfo.dataActive == MeetingModel.DataActive.DATA_DEFAULT
                            || (currentLayoutType != MeetingModel.LayoutType.STANDARD_LAYOUT && currentLayoutType != MeetingModel.LayoutType.CULTIVATE_LAYOUT))) {

                        VideoScreenView bigVideoScreenView = videoController.getBigVideoScreenView();
                        if (bigVideoScreenView != null) {
                            scrollVideoLayout.addVideoAtFirstPosition(bigVideoScreenView);
                        }

                        scrollVideoLayout.resetLayoutStateOnLayoutChange();
                    }

                } else if (meetingInfo.dataActive == MeetingModel.DataActive.DATA_MEDIA_SHARE) {

                    // 多媒体共享
                    fragment = mediaShareFragment;

                    hideVideoWhenToShare();
                } else {
                    // An unknown data type ends the update early: currentLayoutType keeps its
                    // value and event 216 is not posted.
                    return;
                }
                break;

            case VIDEO_LAYOUT:
                fragment = videoFragment;

                // 如果是视频会议，并且切换到了视频布局
                if (!meetingModel.isAudioMeeting() && (currentLayoutType != MeetingModel.LayoutType.VIDEO_LAYOUT)) {

                    videoController.adjustVideoLayoutFourScreens();

                    scrollVideoLayout.expendScrollVideoOnVideoLayoutAndNotify();

                    // While a video is full screen, the other videos stay paused and the video
                    // view stays hidden.
                    if (!videoModel.hasVideoFullScreen()) {

                        videoController.pauseOrPlayVideosExcludeFullVideo(false);

                        videoFragment.hideOrShowVideoView(false);

                        // 设置大视频
                        VideoScreenView bigVideoScreenView = videoController.getBigVideoScreenView();
                        if (bigVideoScreenView != null) {
                            videoFragment.setBigVideoScreenView(bigVideoScreenView);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // 离开共享界面时恢复视频显示
        if ((currentFragment == shareFragment || currentFragment == mediaShareFragment) && (fragment != shareFragment && fragment != mediaShareFragment)) {
            videoFragment.hideOrShowVideoView(false);
            scrollVideoLayout.setVideoParamsWithHiddenState(false);
        }

        // Recorded before the switch, so the next update compares against this type.
        currentLayoutType = meetingInfo.layoutType;

        // The switch happens only while one of the four layouts is current. While full-screen
        // video is current, the target is stored as lastFragment, so leaving full screen lands on
        // it. When the target is already current, lastFragment is set to that same fragment.
        if (isNeedTurnToFragment() && currentFragment != fragment) {

            turnToFragment(fragment);

        } else {
            lastFragment = fragment;
        }

        if (fragment == shareFragment) {
            whiteBoardToolBall.setShareScreenIsMark(false);

            // Tells the switch panel whether the share-screen layout is the target.
            switchWhiteBoardFragment.setIsShareScreenFragment(true);
        } else {
            whiteBoardToolBall.setShareScreenIsMark(true);

            switchWhiteBoardFragment.setIsShareScreenFragment(false);
        }

        // Handled synchronously by onEventMainThread, which closes any open share pop, including
        // the switch panel opened by event 202.
        EventBus.getDefault().post(new BaseDto(216));
    }

    private void hideVideoWhenToShare() {
        // Hides the strip, pauses every non-full-screen video and hides the video view; case 216
        // and the leave-share branch in update reverse this.
        scrollVideoLayout.setAllStuffInvisible();

        videoController.pauseOrPlayVideosExcludeFullVideo(true);

        videoFragment.hideOrShowVideoView(true);

        scrollVideoLayout.setVideoParamsWithHiddenState(true);
    }

    /**
     * 当前是否为会议布局 Fragment（不含全屏视频）
     */
    private boolean isNeedTurnToFragment() {
        // Unlike isMeetingFragment, this excludes VideoFullScreenFragment, so update does not
        // switch away from full-screen video.
        return currentFragment instanceof WhiteBoardFragment
                || currentFragment instanceof VideoFragment
                || currentFragment instanceof ShareScreenFragment
                || currentFragment instanceof MediaShareFragment;
    }

    private boolean isPopFragment(Fragment fragment) {
        // These share one container, and turnToFragment keeps at most one of them recorded as
        // open.
        return fragment instanceof ChatFragment
                || fragment instanceof UserFragment
                || fragment instanceof MoreFragment;
    }

    private boolean isSharePopFragment(Fragment fragment) {

        return fragment instanceof SwitchWhiteBoardFragment
                || fragment instanceof MarkWhiteBoardFragment
                || fragment instanceof FileListFragment;
    }

    /**
     * Any of the five main layouts, including full-screen video.
     */
    private boolean isMeetingFragment() {
        return currentFragment instanceof WhiteBoardFragment
                || currentFragment instanceof VideoFragment
                || currentFragment instanceof ShareScreenFragment
                || currentFragment instanceof VideoFullScreenFragment
                || currentFragment instanceof MediaShareFragment;
    }

    @Override
    public void onBackPressed() {

        // Back closes layers in order: pop, then share pop, then full screen, then returns from a
        // non-layout fragment, and only then offers the exit dialog. super.onBackPressed is never
        // called, so back itself never finishes the activity.
        if (currentPopFragment != null) {

            LogUtil.i(TAG, "return, currentPopFragment = " + currentPopFragment);
            EventBus.getDefault().post(new BaseDto(215));

        } else if (currentSharePopFragment != null) {

            LogUtil.i(TAG, "return, hide currentSharePopFragment = " + currentSharePopFragment);
            EventBus.getDefault().post(new BaseDto(216));

        } else if (isCurFullScreenFragment()) {

            LogUtil.i(TAG, "return, quit full screen");
            VideoInfo videoInfo = videoModel.getFullScreenVideoInfo();

            // Only asks VideoModel to leave full screen; the fragment switch follows in the
            // full-screen callback.
            VideoModel.getInstance().broadcastVideoFullScreen(videoInfo, false);

        } else if (!isMeetingFragment()) {

            LogUtil.i(TAG, "return, turn to lastFragment = " + lastFragment
                    + ", curFragment = " + currentFragment);

            turnToFragment(lastFragment);
        } else {

            LogUtil.i(TAG, "on BackPressed ready to show ExitMeetingDialog");
            getExitDialog().show();
        }
    }

    private boolean isCurFullScreenFragment() {
        return currentFragment == videoFullScreenFragment;
    }

    private ExitMeetingDialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitMeetingDialog(this);
        }

        return exitDialog;
    }

    /**
     * 更新SharePreferences与内存中的登录参数值
     * 注意：调用时必须保证MeetingModel, UserModel已经初始化完毕。
     */
    private void saveLoginParam() {

        WriteLoginParamUtils.saveMeetingAndLocalUserInfo(userModel.getLocalUser(),meetingModel.getMeetingId(),meetingModel.getMeetingName());

        // The intent extra defaults to 0. With 0, false is stored as the normal-exit flag, and
        // quitRoomNormal later stores true. Any other value stores true at once.
        int roomLoginType = getIntent().getIntExtra("roomLoginType", 0);

        LogUtil.i(TAG, "roomLoginType = " + roomLoginType);

        if (roomLoginType == 0) {

            WriteLoginParamUtils.setNormalExitToCacheAndLocal(false);
        } else {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        }
    }

    /**
     * 正常退出房间
     */
    private void quitRoomNormal() {
        LogUtil.i(TAG, "quitRoomNormal() 正常退出");
        // Stored before the room is left, so the flag is written even though finish follows.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);

        releaseVideoAndQuitRoom();

        // Set after quitting, so onDestroy does not call releaseVideoAndQuitRoom again.
        isQuitRoomCalled = true;

        if (meetingModel != null) {
            MeetingUtils.clearRoomNodeId(meetingModel.getMeetingId());
        }
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish so the exit animation applies to this activity's closing.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * 释放视频并退出房间
     */
    private void releaseVideoAndQuitRoom() {

        // Both are null on the saved-state path, where onCreate calls quitRoomNormal before init;
        // the checks make this a no-op there.
        if (videoController != null) {
            videoController.removeAllVideos();
            videoController.releaseObj();
        }

        if (meetingModel != null) {
            meetingModel.quitRoom();
        }
    }

    private void dismissAllDialogs() {

        // A dialog still showing when the activity is destroyed would leak its window.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Each release is null-checked because the saved-state path skips init, initViews,
        // initValues and initListeners.
        LogUtil.i(TAG,"mainActivity is onDestroy!!!");

        dismissAllDialogs();

        EventBus.getDefault().unregister(this);
        GlobalData.setRoomInfo(null);

        if (screenSwitchHelper != null) {
            screenSwitchHelper.stopScreenSwitchListener();
        }

        if (connectStateView != null) {
            connectStateView.onDestroy();
        }
        if (callReconnectModel != null) {
            callReconnectModel.onDestroy();
        }
        if (linkOrThirdEnterRoomReceiver != null) {
            unregisterReceiver(linkOrThirdEnterRoomReceiver);
        }

        if (userModel != null && userStateListener != null) {
            userModel.removeUserStateChangedListener(userStateListener);
        }

        if (toolbarController != null) {
            toolbarController.onDestroy();
        }

        if (meetingModel != null) {
            // Cleared before the room may be quit below, so MeetingModel no longer calls back into
            // this activity.
            meetingModel.setInitMeetingListener(null);
        }

        if (!isQuitRoomCalled) {
            // Reached when the activity is destroyed without quitRoomNormal, for example when the
            // system finishes it.
            releaseVideoAndQuitRoom();
        }

        if (meetingManager != null) {
            meetingManager.releaseObj();
        }

        super.onDestroy();
    }

    private class LinkOrThirdEnterRoomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same action the filter in initListeners registered; a new meeting entry
            // makes this one quit and finish.
            if (intent.getAction().equals("BROADCAST_INTENT_ENTER_MEETING")) {
                LogUtil.i(TAG, "receive the link start meeting, so quit out the old meeting");
                quitRoomNormal();
            }
        }
    }

    private class UserStateListener extends UserModel.SimpleUserStateChangedListener {

        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
            // Audio meetings ignore main-speaker changes. In video meetings, once a user's
            // main-speaker state is done, any full-screen video is shrunk.
            if (!meetingModel.isAudioMeeting()) {
                VideoInfo videoInfo = videoModel.getFullScreenVideoInfo();
                if (videoInfo != null) {
                    if (user.isMainSpeakerDone()) {
                        VideoModel.getInstance().broadcastVideoFullScreen(videoInfo, false);
                    }
                }

                if (null != meetingInfo) {
                    // When the local user becomes main speaker, the current layout is broadcast
                    // again: data layouts as whiteboard, the video layout as the four-way split.
                    if (user.isLocalUser() && user.isMainSpeakerDone()) {

                        switch (meetingInfo.layoutType) {
                            case CULTIVATE_LAYOUT:
                            case STANDARD_LAYOUT:
                                meetingModel.broadcastWbLayout(MeetingModel.DataActive.DATA_WHITEBOARD);
                                break;
                            case VIDEO_LAYOUT:
                                meetingModel.broadcastVideoLayout(RoomWndState.SplitStyle.SPLIT_STYLE_4);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        @Override
        public void onUserVideoChanged(BaseUser user) {

            // The strip is kept hidden whenever a video is full screen or a share layout is
            // current.
            scrollVideoLayout.setVideoParamsWithHiddenState(VideoModel.getInstance().hasVideoFullScreen()
                    || currentFragment == shareFragment
                    || currentFragment == mediaShareFragment);

        }

    }

    /// VIDEO 发生变化时, 更新 videoFragment 显示状态
    VideoController.VideoScreenChangeListener videoScreenChangeListener = new VideoController.VideoScreenChangeListener() {
        @Override
        public void onVideoScreenAdd(VideoScreenView videoScreenView) {

            // In the video layout the big view goes to videoFragment; every other view is appended
            // to the scroll strip.
            if (null != meetingInfo && videoScreenView.isBigVideoView() && meetingInfo.layoutType == MeetingModel.LayoutType.VIDEO_LAYOUT) {
                videoFragment.setBigVideoScreenView(videoScreenView);
            } else if (scrollVideoLayout != null) {

                scrollVideoLayout.addVideoAtLastPosition(videoScreenView);
            }
        }

        @Override
        public void onVideoScreenRemove(VideoScreenView videoScreenView) {

            if (scrollVideoLayout != null && videoScreenView != null) {

                // The view is detached from whichever container holds it.
                UiHelper.removeViewFromParent(videoScreenView);

                // 全屏视频被移除时退出全屏
                if (currentFragment == videoFullScreenFragment && videoFullScreenFragment.isFullVideoLayoutEmpty()) {

                    videoModel.clearVideoFullScreenMark();

                    videoController.pauseOrPlayVideosExcludeFullVideo(false);

                    scrollVideoLayout.setScrollViewVisibility(View.VISIBLE);

                    videoFragment.hideOrShowVideoView(false);

                    turnToFragment(lastFragment);
                }
            }
        }

        @Override
        public void onVideoPositionChange(ArrayList<VideoScreenView> screenViews) {
            // Data layouts use the list passed in. In the video layout, or before any meetingInfo,
            // the strip uses the controller's scroll views and the big view is refreshed.
            if (null != meetingInfo && meetingInfo.layoutType != MeetingModel.LayoutType.VIDEO_LAYOUT) {

                scrollVideoLayout.updateVideoScreens(screenViews);
            } else {
                scrollVideoLayout.updateVideoScreens(videoController.getScrollVideoScreenViews());

                VideoScreenView videoScreenView = videoController.getBigVideoScreenView();
                if (videoScreenView != null) {

                    videoFragment.setBigVideoScreenView(videoScreenView);
                }
            }

            scrollVideoLayout.updateScrollVideosPauseState();
        }

        @Override
        public void onVideoFullScreen(VideoScreenView videoScreenView) {
            VideoInfo videoInfo = videoScreenView.getVideoInfo();
            if (null == videoInfo) {
                return;
            }

            if (videoInfo.isFullScreen) {  // 全屏

                // Does nothing when already in full screen. Otherwise it closes the share pop
                // (216), posts 218, and goes full screen unless a pop is open.
                if (currentFragment != videoFullScreenFragment) {

                    EventBus.getDefault().post(new BaseDto(216));

                    EventBus.getDefault().post(new BaseDto(218));

                    if (currentPopFragment == null) {
                        UiHelper.setWindowFullScreen(getWindow());
                    }

                    videoFragment.hideOrShowVideoView(true);

                    // 标记为不需要隐藏
                    videoScreenView.setHideFlag(false);

                    // The view is handed over before the switch, so the fragment holds it when
                    // shown; the other videos are paused afterwards.
                    videoFullScreenFragment.setFullVideoLayout(videoScreenView);

                    scrollVideoLayout.setVideoParamsWithHiddenState(true);
                    turnToFragment(videoFullScreenFragment);
                    videoController.pauseOrPlayVideosExcludeFullVideo(true);
                    scrollVideoLayout.setScrollViewVisibility(View.INVISIBLE);
                }
            } else {  // 缩小

                // 更新布局顺序
                videoScreenView.updateVideoZOrder();

                // The normal window returns only for a portrait phone; landscape phones and
                // tablets stay full screen.
                if (ScreenUtils.isPhone() && ScreenUtils.isPortrait(MeetingActivity.this)) {
                    UiHelper.setWindowNormal(getWindow());
                }

                if (meetingInfo != null && meetingInfo.layoutType != MeetingModel.LayoutType.VIDEO_LAYOUT) {
                    scrollVideoLayout.adjustScreenViews();
                }

                // When returning to the board or video layout, videos and the strip are restored.
                // When returning to a share layout, the view is only put back in the strip, which
                // stays hidden.
                if (lastFragment != shareFragment && lastFragment != mediaShareFragment) {

                    videoController.setVideoHideFlagExcludeFullVideo(false);
                    scrollVideoLayout.setScrollViewVisibility(View.VISIBLE);

                    scrollVideoLayout.addVideoAtLastPosition(videoScreenView);
                    scrollVideoLayout.setVideoParamsWithHiddenState(false);
                    if (meetingInfo == null || meetingInfo.layoutType == MeetingModel.LayoutType.VIDEO_LAYOUT) {
                        scrollVideoLayout.setToolAndButtonStatusInVideoLayout();
                    } else {
                        scrollVideoLayout.setToolAndButtonStatusInDataLayout();
                    }

                    videoController.pauseOrPlayVideosExcludeFullVideo(false);

                    videoFragment.hideOrShowVideoView(false);
                } else {
                    scrollVideoLayout.addVideoAtLastPosition(videoScreenView);
                }

                // After leaving full screen, turnToFragment makes videoFullScreenFragment the
                // lastFragment. This check stops a second shrink from turning to full screen
                // again.
                if (lastFragment != videoFullScreenFragment) {
                    turnToFragment(lastFragment);
                }
            }
        }

        @Override
        public void onVideoRecStateChanged(boolean isRecVideo, ArrayList<VideoScreenView> screenViews) {
            // Uses the same split as onVideoPositionChange: data layouts update the given views,
            // while the video layout updates the strip's views and the big video.
            if (null != meetingInfo && meetingInfo.layoutType != MeetingModel.LayoutType.VIDEO_LAYOUT) {
                scrollVideoLayout.updateVideoViewWithReceiveState(isRecVideo, screenViews);
            } else {
                scrollVideoLayout.updateVideoViewWithReceiveState(isRecVideo, videoController.getScrollVideoScreenViews());
                VideoScreenView videoScreenView = videoController.getBigVideoScreenView();
                if (videoScreenView != null) {

                    videoFragment.updateBigVideo(isRecVideo, videoScreenView);
                }
            }

        }
    };

}
