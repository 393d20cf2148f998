/*
 * Drives the device camera for the local user in a meeting through the legacy
 * android.hardware.Camera API, as one shared instance. An open call records the Activity and its
 * requested orientation, builds the video parameters from the saved config and the conference's
 * values, opens the camera and hands the parameters to setCameraParamAndNotify. That method
 * chooses a preview size, frame-rate range, pixel format and focus mode, pushes the parameters to
 * ConfDataContainer, saves them, and restarts the preview through setSurfaceViewHolder. Each
 * preview frame, or a fixed picture while the camera is disabled, goes to
 * VideoDevice.writeVideoSample. The preview only shows once a SurfaceHolder has been set while a
 * camera is open, and closeCamera releases the device and saves the encoding options.
 */
package com.drabefen.manager.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.drabefen.manager.R;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.util.BitmapUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机设备控制器
 *
 */
public class CameraDeviceController {

    /**
     * Receives the preview size read back from the camera, only when it differs from the size
     * reported last time.
     */
    public interface PreviewSizeListener {

        void onPreviewSizeChanged(Camera.Size previewSize);
    }

    /**
     * Last size reported to the listener; closeCamera resets it to null so the first size after
     * the next open is always reported.
     */
    private Camera.Size previewSize;

    /**
     * 当前屏幕的转向
     */
    private static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    /**
     * These values match the ActivityInfo orientation constants returned by
     * getRequestedOrientation; any other value (unspecified is -1) leaves the display orientation
     * unchanged.
     */
    private static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    private static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 8;
    private static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 9;
    /**
     * Camera.open ids; the rear id is also the one opened when the device has a single camera, and
     * isRearCamera compares against it.
     */
    private static final int DEFAULT_REAR_CAMERA_ID = 0;
    private static final int DEFAULT_FRONT_CAMERA_ID = 1;
    private static final int CAMERA_COUNT_DEFAULT = 2;
    private static String TAG = "CameraDeviceController";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CameraDeviceController instance;
    // 需要特殊处理显示方向的机型
    private String deviceModels[] = {
            "Nexus 6"
    };
    private Camera camera;
    /**
     * Stays -1 until an open method reads the Activity's requested orientation; -1 counts as
     * illegal, so setDisplayOrientation does nothing.
     */
    private int screenOrientation = -1;
    /**
     * Not reset by closeCamera, so openLastCamera reopens the last used id; on a new instance it
     * is 0, the rear camera.
     */
    private int currentCameraId;
    /**
     * Working parameters: filled from the saved config, replaced by adjustVideoParamOnEnter or on
     * a camera switch, and given rotationAngle by the orientation methods.
     */
    private VideoParam videoParam = new VideoParam();
    /**
     * Held weakly because the static singleton would otherwise keep the Activity alive; cleared by
     * closeCamera.
     */
    private WeakReference<Context> contextWeakReference;
    // 视频的最大帧率，考虑到性能问题，默认要求为15帧，培训模式下为10帧
    private static int DEFAULT_MAX_FRAME_RATE = 15;

    // 会议状态监听
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Kept so the preview can be restarted after parameter changes and camera switches.
     */
    private SurfaceHolder surfaceViewHolder;

    /**
     * Read on each preview frame; when true, the camera keeps running but a fixed picture is sent
     * instead of its frames.
     */
    private boolean isDisableCamera = false;

    /**
     * Cached NV21 bytes of the disabled-camera picture, rebuilt whenever the preview size changes.
     */
    private byte[] disableData = null;
    private PreviewSizeListener previewSizeListener;

    /**
     * When a local user exists but the device has no camera, its vclmgr is cleared at
     * construction.
     */
    private CameraDeviceController() {
        RoomUserInfo localUserInfo = UserManager.getInstance().getLocalUser();
        if (localUserInfo != null) {
            VideoChannelManager vclmgr = localUserInfo.vclmgr;
            if (getNumberOfCameras() < 1) {
                vclmgr.clear();
                LogUtil.d(TAG, "vcr... has no camera! ");
            }
        }

    }

    public static CameraDeviceController getInstance() {
        if (instance == null) {
            instance = new CameraDeviceController();
        }
        return instance;
    }

    /**
     * 设置预览大小变化监听
     *
     * @param previewSizeListener
     */
    public void setPreviewSizeListener(PreviewSizeListener previewSizeListener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.previewSizeListener = previewSizeListener;
    }

    /**
     * 设置会中状态变化接口
     */
    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        // While this is null, broadcastLocalVideo reports no video state.
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * Changes resultParam in place (bitrate clamped, size cut to the preview size) and swallows
     * every exception after printing it.
     */
    void setVideoParam(VideoParam resultParam) {
        try {
            adjustVideoParamToRight(resultParam);
            setCameraParamAndNotify(resultParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置完相机参数后，需要重新设置一下holder
     * 需要上层传入SurfaceHolder参数，否则预览不会显示
     *
     * @param resultParam
     * @throws Exception
     */
    private void setCameraParamAndNotify(VideoParam resultParam) throws Exception {
        // With no open camera nothing is applied, saved or notified.
        if (camera == null || resultParam == null)
            return;

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<int[]> frameRates = parameters.getSupportedPreviewFpsRange();

        // Preview is stopped before the size changes; setSurfaceViewHolder restarts it further
        // down.
        camera.stopPreview();
        setPreviewSize(previewSizes, parameters, resultParam);

        // 设置帧率，取支持列表中的最后一项
        int[] maxFrameRate = frameRates.get(frameRates.size() - 1);

        // The range array holds a minimum and a maximum, in frames per second times 1000;
        // resultParam.frameRate is not consulted, and an empty list throws, which callers catch so
        // nothing below runs.
        parameters.setPreviewFpsRange(maxFrameRate[0], maxFrameRate[maxFrameRate.length - 1]);
        List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
        // Choosing the format also pushes resultParam to ConfDataContainer; if neither NV21 nor
        // YV12 is supported, nothing is pushed.
        setPreviewFormats(previewFormats, parameters, resultParam);

        // Only a rear camera that has continuous video focus gets it; setParameters refuses a mode
        // the camera lacks.
        if (isRearCamera() && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {// 后置相机设置聚焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        // Needed after setParameters because the preview was stopped and the callback buffer must
        // match the new size and format.
        setSurfaceViewHolder(surfaceViewHolder);

        // Saves the conference's current values from ConfConfig, not resultParam.
        saveParamToSharePreference();
        notifyPreviewSizeChanged();
    }

    /**
     * Reads the size back from the camera so the listener gets what the camera accepted; a repeat
     * of 640x480 after 640x480 fires nothing.
     */
    private void notifyPreviewSizeChanged() {
        if (previewSizeListener != null) {
            Camera.Size curPreviewSize = camera.getParameters().getPreviewSize();
            if (curPreviewSize != null && (previewSize == null || !curPreviewSize.equals(previewSize))) {
                previewSize = curPreviewSize;
                LogUtil.i(TAG, "curPreviewSize width = "+curPreviewSize.width+", height = "+curPreviewSize.height);
                previewSizeListener.onPreviewSizeChanged(curPreviewSize);
            }
        }
    }

    private boolean isOrientationIllegal() {
        return !(screenOrientation == SCREEN_ORIENTATION_PORTRAIT
                || screenOrientation == SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE || screenOrientation == SCREEN_ORIENTATION_REVERSE_PORTRAIT);
    }

    /**
     * Does nothing with no camera or an orientation outside the four handled ones.
     */
    private void setDisplayOrientation() {
        if (camera == null || isOrientationIllegal())
            return;
        if (isSpecialDevice()) {
            setSpecialDeviceOrientation();
        } else {
            setNormalDeviceOrientation();
        }
    }

    /**
     * For listed models the front camera's display rotation is the rear's plus 180 degrees;
     * rotationAngle follows the display angle in the landscape cases but is 90 or 270 for both
     * cameras in the portrait cases.
     */
    private void setSpecialDeviceOrientation() {
        switch (screenOrientation) {
            case SCREEN_ORIENTATION_LANDSCAPE:
                if (isRearCamera()) {
                    camera.setDisplayOrientation(0);
                    videoParam.rotationAngle = 0;
                } else {
                    camera.setDisplayOrientation(180);
                    videoParam.rotationAngle = 180;
                }

                break;
            case SCREEN_ORIENTATION_PORTRAIT:
                if (isRearCamera()) {
                    camera.setDisplayOrientation(90);
                } else {
                    camera.setDisplayOrientation(270);
                }
                videoParam.rotationAngle = 90;
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                if (isRearCamera()) {
                    camera.setDisplayOrientation(180);
                    videoParam.rotationAngle = 180;
                } else {
                    camera.setDisplayOrientation(0);
                    videoParam.rotationAngle = 0;
                }

                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if (isRearCamera()) {
                    camera.setDisplayOrientation(270);
                } else {
                    camera.setDisplayOrientation(90);
                }
                videoParam.rotationAngle = 270;
                break;
        }
    }

    /**
     * Display rotation depends only on screen orientation; rotationAngle differs by camera only in
     * portrait, where the front camera gets the opposite quarter turn (270 instead of 90, and the
     * reverse).
     */
    private void setNormalDeviceOrientation() {
        switch (screenOrientation) {
            case SCREEN_ORIENTATION_LANDSCAPE:
                camera.setDisplayOrientation(0);
                videoParam.rotationAngle = 0;
                break;
            case SCREEN_ORIENTATION_PORTRAIT:
                camera.setDisplayOrientation(90);
                if (isRearCamera()) {
                    videoParam.rotationAngle = 90;
                } else {
                    videoParam.rotationAngle = 270;
                }
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                camera.setDisplayOrientation(180);
                videoParam.rotationAngle = 180;
                break;
            case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                camera.setDisplayOrientation(270);

                if (isRearCamera()) {
                    videoParam.rotationAngle = 270;
                } else {
                    videoParam.rotationAngle = 90;
                }
                break;
        }
    }

    /**
     * 设置预览Size
     * <br/>
     * 取小于并且最接近视频参数的相机预览参数
     *
     * @param previewSizes
     * @param parameters
     * @param resultParam
     */
    private void setPreviewSize(List<Camera.Size> previewSizes, Camera.Parameters parameters, VideoParam resultParam) {
        // Keeps only sizes that fit within both the requested width and height.
        List<Camera.Size> newPreSize = new ArrayList<>();
        for (Camera.Size size : previewSizes) {
            if (size.width <= resultParam.width && size.height <= resultParam.heigth) {
                newPreSize.add(size);
            }
        }

        Camera.Size prevSize = null;
        // Picks the largest area, keeping the earlier entry on a tie. For a 640x480 request with
        // 1280x720, 640x480 and 352x288 supported, 640x480 wins; for 700x400, 640x480 is too tall
        // and 352x288 wins.
        for (Camera.Size size : newPreSize) {
            if (prevSize == null || size.height * size.width > prevSize.width * prevSize.height) {
                prevSize = size;
            }
        }
        // If every supported size is larger than requested, neither the preview size nor
        // resultParam changes.
        if (prevSize != null) {
            // The request is overwritten so the encoder gets the dimensions the camera will
            // deliver.
            resultParam.width = prevSize.width;
            resultParam.heigth = prevSize.height;
            parameters.setPreviewSize(prevSize.width, prevSize.height);
        }
    }

    /**
     * 设置视频预览格式
     * <br/>
     * 一般格式为 YV12 或者 NV21
     *
     * @param previewFormats
     * @param parameters
     * @param resultParam
     */
    private void setPreviewFormats(List<Integer> previewFormats, Camera.Parameters parameters, VideoParam resultParam) {
        // NV21 is preferred over YV12; with NV21 the param is tagged VideoParam.TIF_CSP_NV12.
        if (previewFormats.contains(ImageFormat.NV21)) {
            parameters.setPreviewFormat(ImageFormat.NV21);//NV21
            applyVideoParam(resultParam, VideoParam.TIF_CSP_NV12);
        } else if (previewFormats.contains(ImageFormat.YV12)) {
            parameters.setPreviewFormat(ImageFormat.YV12);//YV12
            applyVideoParam(resultParam, VideoParam.TIF_CSP_YV12);
        }
    }

    /**
     * Key frame interval is two seconds' worth of frames, e.g. 15 fps gives 30; encoder id is
     * forced to 3 before the param is pushed.
     */
    private void applyVideoParam(VideoParam resultParam, int videoCsp) {
        resultParam.videoCsp = videoCsp;
        resultParam.keyFrameInterval = resultParam.frameRate * 2;
        if (resultParam.encoderID != 3) {
            resultParam.encoderID = 3;
        }
        ConfDataContainer.getInstance().applyVideoParam(resultParam);
    }

    /**
     * true reports STATE_DONE; false reports STATE_NONE and first moves to the front camera, which
     * does nothing if it is already in use or only one camera exists.
     */
    public void broadcastLocalVideo(boolean isBroadcast) {
        byte videoStat = RoomUserInfo.STATE_NONE;
        if (isBroadcast) {
            videoStat = RoomUserInfo.STATE_DONE;
        }
        if (!isBroadcast) {
            switchRearAndFrontCamera(true);
        }
        if (meetingRoomConfState != null) {
            UserModel model = UserModel.getInstance();
            meetingRoomConfState.userVideoState(model.getLocalUser().getUserID(), (byte) (0), videoStat);
        }
    }

    /**
     * Returns null with no open camera or when reading the parameters throws.
     */
    public Camera.Size getCameraPreviewSize() {
        Camera.Size size = null;
        if (camera != null) {
            try {
                size = camera.getParameters().getPreviewSize();
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * A substring match on Build.MODEL, so "Nexus 6P" also counts as "Nexus 6"; an empty model
     * never matches.
     */
    private boolean isSpecialDevice() {
        boolean isSpecialDevice = false;

        String deviceType = Build.MODEL;
        for (String deviceModel : deviceModels) {
            if (!TextUtils.isEmpty(deviceType) && deviceType.contains(deviceModel)) {
                isSpecialDevice = true;
                break;
            }
        }
        return isSpecialDevice;
    }

    /**
     * 获取手机相机数量
     *
     * @return
     */
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * 获取相机id
     * @return
     */
    public int getOpenedCameraId() {
        // Returns -1 while closed even though currentCameraId keeps its last value.
        if (camera != null) {
            return currentCameraId;
        }
        return -1;
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() >= CAMERA_COUNT_DEFAULT;
    }

    public boolean isRearCamera() {
        return currentCameraId == DEFAULT_REAR_CAMERA_ID;
    }

    /**
     * 初始化相机
     * 不管前后置，都采用打开前一次打开的相机
     */
    public void openLastCamera(Context context) {
        // setContext throws for a non-Activity before the cast below can fail.
        setContext(context);
        Activity activity = (Activity) context;
        // The requested orientation is used, not the current one, so sensor-driven values leave
        // the display orientation unchanged.
        screenOrientation = activity.getRequestedOrientation();

        // Unlike openCameraOnEnterById, this loads the saved values without checking isConfigValid
        // and applies no on-enter caps.
        loadVideoParamFromSharePreference();

        openCamera(context, currentCameraId);
    }

    /**
     * 初始化相机
     * 在进会的时候打开前置摄像头，如果后续需要切换前后置摄像头，则请调用{@link #switchRearAndFrontCamera(boolean)}方法
     */
    public void openCameraOnEnter(Context context) {
        openCameraOnEnterById(context, DEFAULT_FRONT_CAMERA_ID);
    }

    /**
     * 根据id打开相机
     */
    public void openCameraOnEnterById(Context context, int id) {
        LogUtil.i(TAG, " Camera Device open ! ");
        setContext(context);
        Activity activity = (Activity) context;
        screenOrientation = activity.getRequestedOrientation();

        // Saved values are loaded only when the config is flagged valid, because
        // adjustVideoParamOnEnter reads size, bitrate and frame rate from videoParam in that case.
        if (isConfigValid()) {
            loadVideoParamFromSharePreference();
        }

        // Replaces videoParam; the returned object gets only frame rate, encoder id, size and
        // bitrate, and the other loaded fields are not copied to it.
        videoParam = adjustVideoParamOnEnter();

        openCamera(context, id);
    }

    private void setContext(Context context) {
        if (context instanceof Activity) {
            contextWeakReference = new WeakReference<>(context);
        } else {
            throw new RuntimeException("context must be a activity, this contextWeakReference is " + context);
        }
    }

    /**
     * videoSize is stored as "W*H" by saveParamToSharePreference and split on a literal asterisk;
     * a value without one or with non-digits throws to the caller.
     */
    private void loadVideoParamFromSharePreference() {
        if (contextWeakReference != null) {
            Context context = contextWeakReference.get();
            if (context != null) {
                ConfigEntity configEntity = ConfigService.loadConfig("android_video_config", context);
                videoParam.frameRate = configEntity.videoFrameRate;
                videoParam.bitrate = configEntity.videoBitrate;
                videoParam.encoderID = configEntity.codec;

                String[] videoSize = configEntity.videoSize.split("\\*");
                videoParam.width = Integer.parseInt(videoSize[0]);
                videoParam.heigth = Integer.parseInt(videoSize[1]);

                videoParam.denoise = configEntity.denoise;
                videoParam.showSysTime = configEntity.showSysTime;
                videoParam.vslip = configEntity.upsideDown;
                videoParam.encoderMode = configEntity.encoderMode;

                // A width or height below 1 resets both to 640x480; a frame rate below 1 becomes
                // DEFAULT_MAX_FRAME_RATE, 15 or 10 depending on the last adjustVideoParamOnEnter.
                boolean isVideoWHErr = videoParam.width < 1 || videoParam.heigth < 1;
                videoParam.width = isVideoWHErr ? 640 : videoParam.width;
                videoParam.heigth = isVideoWHErr ? 480 : videoParam.heigth;
                videoParam.frameRate = videoParam.frameRate < 1 ? DEFAULT_MAX_FRAME_RATE : videoParam.frameRate;

                printVideoParam("loadVideoParamFromSharePreference", videoParam);

            }
        }
    }

    /**
     * False when there is no live context to load the config with.
     */
    private boolean isConfigValid() {
        boolean result = false;
        if (contextWeakReference != null) {
            Context context = contextWeakReference.get();
            if (context != null) {
                ConfigEntity configEntity = ConfigService.loadConfig("android_video_config", context);
                result = configEntity.isConfigValid;
            }
        }
        return result;
    }

    /**
     * Opens only when no camera is held; on a single-camera device the requested id is ignored and
     * the rear camera opens. If opening throws, camera stays null and setDisplayOrientation then
     * returns at once.
     */
    private void openCamera(int cameraId) {
        if (camera == null) {
            try {
                if (hasMultipleCameras()) {
                    camera = Camera.open(cameraId);
                    currentCameraId = cameraId;
                } else {
                    camera = Camera.open(DEFAULT_REAR_CAMERA_ID);
                    currentCameraId = DEFAULT_REAR_CAMERA_ID;

                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "Camera has be opened! please close it and try again...");
            }
            setDisplayOrientation();
            // Pushes videoParam including the rotationAngle just set by setDisplayOrientation.
            ConfDataContainer.getInstance().applyVideoParam(videoParam);
        } else {
            LogUtil.d(TAG, "Camera has be opened! please close it and try again...");
        }
    }

    private void openCamera(Context context, int cameraId) {
        try {
            openCamera(cameraId);
            // Applies videoParam to the newly opened camera; parameter failures are printed and
            // not rethrown.
            setCameraParamAndNotify(videoParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares the CameraInfo facing constant with the current id; does nothing with one camera,
     * no open camera, or when that id is already in use.
     */
    public void switchRearAndFrontCamera(boolean isFront) {
//        检测是否有多个摄像头
        if (!hasMultipleCameras() || camera == null)
            return;
        int cameraId = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (currentCameraId != cameraId) {
            switchCameraById(cameraId);
        }
    }

    /**
     * 切换相机,需要copy下当前相机从远端下来的视频相机
     */
    public void switchCameraById(int cameraId) {
        // Each teardown step has its own try so a failing stopPreview or callback reset still
        // reaches release, and finally clears camera because openCamera refuses to open while it
        // is non-null.
        if (camera != null) {
            try {
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
                try {
                    camera.setPreviewCallback(null);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
                camera.release();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                camera = null;
            }

//            根据远端传输过来的信息重新设置相机参数
            videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
            loadVideoParamFromSharePreference();

            // Opening sets rotationAngle on videoParam, and setVideoParam then clamps the bitrate
            // and applies size, format and focus.
            openCamera(cameraId);
            setVideoParam(videoParam);
            //切换后需要重新设置surfaceViewHolder，否则预览不会显示
            if (surfaceViewHolder != null) {
                setSurfaceViewHolder(surfaceViewHolder);
            }
        }
    }

    /**
     * Builds a param from the conference's values capped at 640x480 with encoder 3; bitrate is set
     * only when the conference's is outside half to 1.3 times the standard for its full size at
     * DEFAULT_MAX_FRAME_RATE.
     */
    private VideoParam setMobileVideoParamOnSwitch() {
        VideoParam newParam = new VideoParam();
        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        newParam.frameRate = videoParam.frameRate;
        newParam.width = (videoParam.width <= 640) ? videoParam.width : 640;
        newParam.heigth = (videoParam.heigth > 480) ? 480 : videoParam.heigth;
        newParam.encoderID = 3;
        int nStandardBitrate = calcBitRate(videoParam.width, videoParam.heigth, DEFAULT_MAX_FRAME_RATE);
        if (videoParam.bitrate > nStandardBitrate * 1.3) {
            newParam.bitrate = (int) (nStandardBitrate * 1.3);
        } else if (videoParam.bitrate < nStandardBitrate / 2) {
            newParam.bitrate = nStandardBitrate / 2;
        }
        printVideoParam("setMobileVideoParamOnSwitch", newParam);
        return newParam;
    }


    public void setSurfaceViewHolder(SurfaceHolder surfaceViewHolder) {
        // A holder passed before any camera is open is not stored.
        if (camera != null) {
            this.surfaceViewHolder = surfaceViewHolder;
            try {
                camera.stopPreview();
                camera.setPreviewDisplay(surfaceViewHolder);
                final Camera.Size previewSize = camera.getParameters().getPreviewSize();
                final int width = previewSize.width, height = previewSize.height;
                // One buffer of width*height*bits/8 bytes, e.g. NV21 at 12 bits and 640x480 gives
                // 460800 bytes.
                byte[] buffer = new byte[width * height * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8];
                // The camera fills only buffers it has been given, so the callback returns this
                // one after each frame to keep frames coming.
                camera.addCallbackBuffer(buffer);
                camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {

                    @Override
                    public void onPreviewFrame(byte[] clip, Camera camera) {
                        if (clip != null && clip.length != 0) {
                            // Sample time is in whole seconds.
                            long dblSampleTime = System.currentTimeMillis() / 1000;
                            if (isDisableCamera) {
                                // The cached picture matches the preview size, so the encoder sees
                                // the same frame dimensions while disabled.
                                byte[] yuv = getDisableYUVData(width, height);
                                if (yuv != null && yuv.length > 0) {
                                    VideoDevice.getInstance().writeVideoSample(dblSampleTime, yuv, yuv.length);
                                    CameraDeviceController.this.camera.addCallbackBuffer(clip);
                                }
                            } else {
                                VideoDevice.getInstance().writeVideoSample(dblSampleTime, clip, clip.length);
                                CameraDeviceController.this.camera.addCallbackBuffer(clip);
                            }
                        }
                    }

                });
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Takes effect from the next preview frame; the camera itself is not stopped.
     */
    public void disableCamera(boolean disable) {
        isDisableCamera = disable;
    }

    /**
     * Only a NullPointerException, such as from a cleared context, is caught; null is then
     * returned.
     */
    private byte[] getDisableYUVData(int width, int height) {

        byte[] yuv = null;
//        优先使用优化后的图，而不是每次都执行下面的方法
        // The cached picture is used only while it is of this preview's size (NV21, 12 bits a pixel).
        if (disableData != null && disableData.length == width * height * 3 / 2) {
            yuv = disableData;
        } else {
            try {
                Context context = contextWeakReference.get();
                Resources resources = context.getResources();
                Bitmap bmpSrc = BitmapFactory.decodeResource(resources, R.drawable.disable_camera);

                Bitmap scaleImg = BitmapUtils.scaleImg(bmpSrc, width, height);
                disableData = BitmapUtils.bitmapToNV21(width, height, scaleImg);
                yuv = disableData;

                if (scaleImg != null) {
                    scaleImg.recycle();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        return yuv;
    }

    /**
     * 释放相机
     */
    public void closeCamera() {
        LogUtil.i(TAG, " Camera Device stopped and release ! ");
        if (camera != null) {
            try {
                try {
                    camera.setPreviewCallbackWithBuffer(null);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
                camera.release();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                camera = null;
            }
        }
        // Saved before the context reference is dropped, since saving needs a live context.
        saveVideoSettings();
        contextWeakReference = null;
        // Lets the first preview size after the next open reach the listener even if unchanged.
        previewSize = null;

    }

    /**
     * 保存更改过的相机参数
     *
     * 当需要切换横竖屏，或者手动调整相机参数断开会议，需要保存当前更改的参数
     */
    private void saveParamToSharePreference() {
        // Writes the conference's size, frame rate, bitrate and codec into the shared config
        // entity; without a live context the change stays in memory only.
        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
        configEntity.videoFrameRate = videoParam.frameRate;
        configEntity.videoBitrate = videoParam.bitrate;
        configEntity.videoSize = videoParam.width + "*" + videoParam.heigth;
        configEntity.codec = videoParam.encoderID;

        if (contextWeakReference != null) {
            Context context = contextWeakReference.get();
            if (context != null) {
                ConfigService.saveConfig("android_video_config", context);
            }
        }
    }

    /**
     * Saves the encoding options (denoise, time overlay, flip, encoder mode), kept apart from the
     * size and rate fields saved above.
     */
    private void saveVideoSettings() {
        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
        configEntity.denoise = videoParam.denoise;
        configEntity.showSysTime = videoParam.showSysTime;
        configEntity.upsideDown = videoParam.vslip;
        configEntity.encoderMode = videoParam.encoderMode;

        if (contextWeakReference != null) {
            Context context = contextWeakReference.get();
            if (context != null) {
                ConfigService.saveConfig("android_video_config", context);
            }
        }
    }

    private void printVideoParam(String funcName, VideoParam videoParam) {
        // Bitrate is logged divided by 1024.
        LogUtil.d(TAG, "nBitrate : " + videoParam.bitrate / 1024
                + ", FrameRate : " + videoParam.frameRate
                + ", wh : " + videoParam.width + "*" + videoParam.heigth);
    }

    /**
     * Works on the argument itself, since newParam is the same object. At 320x240 and 15 fps the
     * standard is 150000, so bitrates are held between 75000 and 195000.
     */
    private void adjustVideoParamToRight(VideoParam videoParam) {
        VideoParam newParam = videoParam;
        newParam.encoderID = 3;
        int nStandardBitrate = calcBitRate(newParam.width, newParam.heigth, newParam.frameRate);
        if (newParam.bitrate > nStandardBitrate * 1.3) {
            newParam.bitrate = (int) (nStandardBitrate * 1.3);
        } else if (newParam.bitrate < nStandardBitrate / 2) {
            newParam.bitrate = nStandardBitrate / 2;
        }
    }

    /**
     * Also sets the static DEFAULT_MAX_FRAME_RATE to 10 in training mode and 15 otherwise, which
     * later load defaults use.
     */
    private VideoParam adjustVideoParamOnEnter() {
        VideoParam newParam = new VideoParam();
        if (MeetingModel.getInstance().isCultivate()) {
            // 培训班，帧率设置为10
            DEFAULT_MAX_FRAME_RATE = 10;
        } else {
            // 视频会议，帧率默认15帧
            DEFAULT_MAX_FRAME_RATE = 15;
        }
        VideoParam remoteParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        LogUtil.d(TAG, "RemoteBitrate:" + remoteParam.bitrate);
        newParam.frameRate = DEFAULT_MAX_FRAME_RATE;
        newParam.encoderID = 3;
        // With a valid local config, local size and bitrate replace the conference's values, and
        // the local frame rate is kept unless the size exceeds 640 wide and 480 high together.
        if (isConfigValid()) {
            LogUtil.d(TAG, "使用本地配置");
            remoteParam.width = videoParam.width;
            remoteParam.heigth = videoParam.heigth;
            remoteParam.bitrate = videoParam.bitrate;
            newParam.frameRate = (videoParam.width > 640 && videoParam.heigth > 480) ? DEFAULT_MAX_FRAME_RATE : videoParam.frameRate;
        }
        // Each dimension is capped on its own: 1280x720 becomes 640x480, 800x400 becomes 640x400.
        newParam.width = remoteParam.width > 640 ? 640 : remoteParam.width;
        newParam.heigth = remoteParam.heigth > 480 ? 480 : remoteParam.heigth;

        int nStandardBitrate = calcBitRate(newParam.width, newParam.heigth, newParam.frameRate);
        LogUtil.d(TAG, "StandardBitrate:" + nStandardBitrate);
        // Bitrate outside half to 1.3 times the standard is clamped to that band, otherwise it is
        // kept as it is.
        if (remoteParam.bitrate > nStandardBitrate * 1.3) {
            newParam.bitrate = (int) (nStandardBitrate * 1.3);
        } else if (remoteParam.bitrate < nStandardBitrate / 2) {
            newParam.bitrate = nStandardBitrate / 2;
        } else {
            newParam.bitrate = remoteParam.bitrate;
        }
        printVideoParam("adjustVideoParamOnEnter", newParam);
        return newParam;
    }


    /**
     * 建议码率的计算方法，使用我们自己的实验公式
     * @param nWidth     编码视频的长
     * @param nHeight    编码视频的宽
     * @param nFrameRate 编码视频的帧率
     * @return
     */
    private int calcBitRate(int nWidth, int nHeight, int nFrameRate) {
        //建议码率分辨率的指数关系实验公式--暂时使用默认公式计算
        double powY = Math.log(nWidth * nHeight / (double) (320 * 240)) / Math.log(3);
        // Bitrate is 10000 times the frame rate times 2 to the power log3(pixels/76800), so each
        // tripling of pixels doubles it: 320x240 at 15 fps gives 150000, 640x480 at 15 fps about
        // 359700.
        double powX = Math.pow(2, powY);
        return (int) (powX * 10000 * nFrameRate);
    }
}
