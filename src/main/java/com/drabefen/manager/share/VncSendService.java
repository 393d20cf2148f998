/*
 * Captures the local screen and feeds raw frames to the native VNC host. Bound clients drive it
 * through MyBinder. requestVnc stores the activity, measures and scales the display, and opens the
 * system capture-permission prompt. The activity then passes the permission result to startVnc.
 * That starts the native host at the scaled size and creates a MediaProjection whose
 * VirtualDisplay draws into an ImageReader. It also adds a shown share entry. Each frame is
 * copied, stripped of row padding and handed to VncViewMP.setData. VncSendModel.isVnc keeps start
 * and stop from running twice.
 */
package com.drabefen.manager.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.nio.ByteBuffer;

/**
 * The activity stored by requestVnc is reused by onConfigurationChanged, so requestVnc must run
 * before sharing starts.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VncSendService extends Service implements ImageReader.OnImageAvailableListener {

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private MediaProjectionManager projectionManager;

    /**
     * Permission result passed in by MyBinder.startVnc; startVnc reuses it each time it rebuilds
     * the projection.
     */
    private int resultCode;
    private Intent data;
    private Activity activity;

    private ImageReader imageReader;

    /**
     * Capture size and density, written only by adjustDisplayMetrics.
     */
    private int screenDensity;
    private int displayWidth;
    private int displayHeight;

    private MyBinder myBinder = new MyBinder();

    /**
     * The permission result goes to the activity, not to this service; the activity must pass it
     * on to MyBinder.startVnc.
     */
    private void startShareScreen() {
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // 获取屏幕采集意图
        final Intent captureIntent = projectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(captureIntent, VncSendModel.PERMISSION_CODE);
    }

    /**
     * Only one branch applies, and integer division truncates. For example, landscape 2560x1440
     * gives 1920x1080. Portrait 1440x3040 gives 1080x2280, so the long side can still exceed 1920.
     * Portrait 1080x2400 gives 864x1920. Without a WindowManager the fields keep their old values.
     */
    private void adjustDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            screenDensity = displayMetrics.densityDpi;
            displayWidth = displayMetrics.widthPixels;
            displayHeight = displayMetrics.heightPixels;

            // 按比例缩小宽高，使短边不超过1080或长边不超过1920
            if (displayWidth > displayHeight) {
                if (displayHeight > 1080) {
                    displayWidth = displayWidth * 1080 / displayHeight;
                    displayHeight = 1080;
                } else if (displayWidth > 1920) {
                    displayHeight = displayHeight * 1920 / displayWidth;
                    displayWidth = 1920;
                }
            } else {
                if (displayWidth > 1080) {
                    displayHeight = displayHeight * 1080 / displayWidth;
                    displayWidth = 1080;
                } else if (displayHeight > 1920) {
                    displayWidth = displayWidth * 1920 / displayHeight;
                    displayHeight = 1920;
                }
            }
        }
    }

    /**
     * The host starts at the same scaled size the ImageReader uses, so the frames passed to
     * setData have the size the host was given.
     */
    private void startHost() {
        VncViewMP.getInstance().startVncHost(displayWidth, displayHeight);
        VncSendModel.getInstance().setUserVNCState(UserManager.getInstance().getLocalUserID(), (byte) 2);
    }

    /**
     * Undoes startHost in reverse order: the state is reported first, then the host stops.
     */
    private void stopHost() {
        VncSendModel.getInstance().setUserVNCState(UserManager.getInstance().getLocalUserID(), (byte) 0);
        VncViewMP.getInstance().stopVncHost();
    }

    /**
     * getMediaProjection is outside the try, so its failure propagates. A failure inside leaves
     * virtualDisplay null, and MyBinder.startVnc checks for that.
     */
    private void startVnc() {
        LogUtil.i("\u5c4f\u5e55\u5206\u8fa8\u7387 (Screen Resolution), \u5bbd(Width) : " + displayWidth + ", \u9ad8(Height) : " + displayHeight);
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        try {
            // Format 1 is RGBA_8888, four bytes per pixel, which createScreenShot's byte
            // arithmetic relies on. Only one image may be held at a time.
            imageReader = ImageReader.newInstance(displayWidth, displayHeight, 1, 1);
            imageReader.setOnImageAvailableListener(this, null);
            virtualDisplay = mediaProjection.createVirtualDisplay("VncDemo",
                    displayWidth,
                    displayHeight,
                    screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    imageReader.getSurface(),
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopVnc() {
        if (imageReader != null) {
            // The listener is detached first, so no frame callback runs while the display and
            // projection are torn down.
            imageReader.setOnImageAvailableListener(null, null);
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        // Closed last, once nothing draws into its surface.
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        createScreenShot(imageReader);
    }

    /**
     * Rows are compacted in place. For example, width 1080, row stride 4352 and pixel stride 4
     * give 1088 pixels per row. Row r moves from byte 4352*r to byte 4320*r, 4320 bytes at a time.
     * Rows go in order and each lands at or before its source, so no row is overwritten before it
     * is read. The array keeps the buffer's full length, and setData receives it with stale bytes
     * left at the end.
     */
    private void createScreenShot(ImageReader imageReader) {
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                byte[] mImage = new byte[buffer.capacity()];
                buffer.get(mImage, 0, mImage.length);
                int width = image.getWidth();
                int pixelsPerRow = planes[0].getRowStride() / planes[0].getPixelStride();
                // 行宽含填充时，逐行移除填充字节
                if (pixelsPerRow != width) {
                    for (int row = 0; row < image.getHeight(); row++) {
                        System.arraycopy(mImage, pixelsPerRow * row * 4, mImage, width * row * 4, width * 4);
                    }
                }
                VncViewMP.getInstance().setData(mImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (image != null) {
                // The reader holds one image at most, so each image must be closed before the next
                // frame can be acquired.
                image.close();
            }
        }
    }

    /**
     * Only while sharing: capture is rebuilt at the new orientation's size and the host is told
     * the new size. The host itself is not restarted.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VncSendModel.getInstance().isVnc()) {
            adjustDisplayMetrics(activity);
            stopVnc();
            startVnc();
            VncViewMP.getInstance().setVncConfig(displayWidth, displayHeight);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    public class MyBinder extends Binder {

        public void requestVnc(Activity activity) {
            VncSendService.this.activity = activity;
            adjustDisplayMetrics(VncSendService.this.activity);
            startShareScreen();
        }

        /**
         * Does nothing unless sharing. It removes the entry, stops capture, then stops the host,
         * and clears the flag last.
         */
        public void stopVnc() {
            if (VncSendModel.getInstance().isVnc()) {
                removeShareBean();
                VncSendService.this.stopVnc();
                VncSendService.this.stopHost();
                VncSendModel.getInstance().setVncState(false);
            }
        }

        /**
         * Ignored while already sharing. The flag and the shown entry are set only once capture
         * exists.
         */
        public void startVnc(int resultCode, Intent data, String title) {
            if (!VncSendModel.getInstance().isVnc()) {
                VncSendService.this.resultCode = resultCode;
                VncSendService.this.data = data;
                VncSendService.this.startHost();
                VncSendService.this.startVnc();
                // Capture that could not be set up is undone, so sharing is not shown and a later
                // start can try again.
                if (virtualDisplay == null) {
                    VncSendService.this.stopVnc();
                    VncSendService.this.stopHost();
                    return;
                }
                VncSendModel.getInstance().setVncState(true);
                addShareBean(title);
            }
        }

        //发送屏幕时在共享列表中加入一项，并设为显示
        private void addShareBean(String title) {
            BaseShareBean baseShareBean = new BaseShareBean();
            baseShareBean.setType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
            baseShareBean.setTitle(title);
            baseShareBean.setId(VncSendModel.SHARE_VNC_SEND);
            ShareBeanManager.add(baseShareBean);
            // Makes the sent screen the shown entry in the share list.
            ShareBeanManager.setShowById(VncSendModel.SHARE_VNC_SEND);
        }

        private void removeShareBean() {
            ShareBeanManager.remove(VncSendModel.SHARE_VNC_SEND);
        }
    }
}
