/*
 * Displays a shared screen on a SurfaceView by handing itself to the VncViewMP singleton while
 * video reception is enabled, and otherwise paints a fitted default image. The static
 * weakReference records which instance is currently registered with the singleton, so that
 * surfaceDestroyed detaches only that one. Touches are interpreted here. A press released within 6
 * pixels fires EventCallBack.onClick, a one-finger drag pans through moveViewPos once a zoom has
 * happened, and a two-finger spread or pinch zooms through zoomViewSize.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.lang.ref.WeakReference;

/**
 * 屏幕共享控件
 *
 */
public class ShareScreenView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private static final String TAG = "ShareScreenView";

    public interface EventCallBack {
        void onClick();
    }

    /**
     * Shared by all instances; holds the view last passed to vncViewMP.setView, so a surface of
     * another instance that is destroyed later does not clear the current registration.
     */
    private static WeakReference weakReference;

    private VncViewMP vncViewMP;
    /**
     * Gesture state for onTouch: DRAG after the first finger goes down, ZOOM after a second finger
     * lands more than 10 pixels away, NONE after the last finger lifts.
     */
    private int status = NONE;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    int mode = NONE;
    /**
     * Last finger position consumed by a pan; it is advanced after each pan step so that
     * moveViewPos receives incremental moves.
     */
    private int startX;
    private int startY;
    private int stopX;
    private int stopY;
    /**
     * Horizontal and vertical distance between the two fingers at the last applied zoom step, used
     * as the baseline for the next one.
     */
    private float oldOffsetX;
    private float oldOffsetY;
    /**
     * Position of the first press, compared on release to detect a tap.
     */
    private int downX;
    private int downY;
    /**
     * Set once a zoom step has been applied; until then, one-finger drags do not pan.
     */
    private boolean isZoomed;

    private EventCallBack eventCallBack;

    public ShareScreenView(Context context) {
        super(context);
        initData();
    }

    /**
     * 初始化成员变量
     */
    private void initData() {
        vncViewMP = VncViewMP.getInstance();
        vncViewMP.setViewRect(new Rect(0, 0, 0, 0));
        getHolder().addCallback(this);
        // Layers this surface as a media overlay, above other regular SurfaceViews in the window.
        setZOrderMediaOverlay(true);

        setOnTouchListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated()");
        // 默认视屏背景
        setDefaultBackground();
        // 设置书屏可接受
        if (ReceiveDataRules.isReceiveVideoEnable()) {
            vncViewMP.setView(this);
            weakReference = new WeakReference(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "surfaceChanged()");
        // 设置书屏可接受
        if (ReceiveDataRules.isReceiveVideoEnable()) {
            vncViewMP.setView(this);
            weakReference = new WeakReference(this);
        } else {
            // 默认视屏背景
            setDefaultBackground();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed()");
        // 设置书屏不可接受
        if (weakReference != null && weakReference.get() == this) {
            vncViewMP.setView(null);
            weakReference = null;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        eventCallBack = null;
        // Removing the view from its parent destroys its surface, which in turn lets
        // surfaceDestroyed unregister it.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking the action strips the pointer index, so ACTION_POINTER_DOWN is matched for a
        // second finger.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) motionEvent.getX();
                startY = (int) motionEvent.getY();
                downX = startX;
                downY = startY;
                status = DRAG;
                break;
            case MotionEvent.ACTION_UP:
                // A release less than 6 pixels from the press on both axes counts as a tap; for
                // example, a press at (100,100) and a release at (104,97) fire onClick, while a
                // release at (106,100) does not.
                if (Math.abs(downX - motionEvent.getX()) < 6 &&
                        Math.abs(downY - motionEvent.getY()) < 6) {
                    if (eventCallBack != null) {
                        eventCallBack.onClick();
                    }
                }
                status = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == DRAG) {
                    moveView(motionEvent);
                } else if (status == ZOOM) {
                    // Zoom is computed only while a second pointer is present, since zoomView
                    // reads pointer index 1.
                    if (motionEvent.getPointerCount() != 1) {
                        zoomView(motionEvent);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers 10 pixels apart or closer do not start a zoom and leave status at DRAG;
                // moveView then ignores the moves because more than one pointer is down.
                if (spacing(motionEvent) > 10) {
                    status = ZOOM;
                    oldOffsetX = Math.abs(motionEvent.getX(1) - motionEvent.getX(0));
                    oldOffsetY = Math.abs(motionEvent.getY(1) - motionEvent.getY(0));
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 移动视图
     *
     * @param motionEvent 触摸事件
     */
    private void moveView(MotionEvent motionEvent) {
        synchronized (this) {
            if (motionEvent.getPointerCount() == 1) {
                stopX = (int) motionEvent.getX();
                stopY = (int) motionEvent.getY();
                // Before any zoom, the stop position is recorded but no pan is sent, and start
                // stays at the press point.
                if (isZoomed) {
                    vncViewMP.moveViewPos(startX, startY, stopX, stopY);
                    startX = stopX;
                    startY = stopY;
                }
            }
        }
    }

    /**
     * 缩放视图
     *
     * @param motionEvent 触摸事件
     */
    private void zoomView(MotionEvent motionEvent) {
        // Spacing changes are measured against the last applied step. For example, old offsets of
        // 200x100 and new ones of 210x92 give deltas of 10 and -8, both beyond 6, so zoomViewSize
        // runs and the new offsets become the baseline. A change on only one axis, such as 20 and
        // 3, is ignored and the baseline is kept, so small moves accumulate.
        float offsetX = Math.abs(motionEvent.getX(1) - motionEvent.getX(0));
        float offsetY = Math.abs(motionEvent.getY(1) - motionEvent.getY(0));

        // The cast applies to the sum before the integer division by 2, giving the truncated
        // midpoint of the two fingers.
        int centerX = (int) (motionEvent.getX(1) + motionEvent.getX(0)) / 2;
        int centerY = (int) (motionEvent.getY(1) + motionEvent.getY(0)) / 2;

        int intOffsetX = (int) (offsetX - oldOffsetX);

        int intOffsetY = (int) (offsetY - oldOffsetY);

        if ((intOffsetX > 6 || intOffsetX < -6) && (intOffsetY > 6 || intOffsetY < -6)) {
            vncViewMP.zoomViewSize(intOffsetX, intOffsetY, centerX, centerY);
            oldOffsetX = offsetX;
            oldOffsetY = offsetY;
            isZoomed = true;
        }
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * 设置默认背景
     */
    public void setDefaultBackground() {
        Canvas canvas = null;
        try {
            if (!ReceiveDataRules.isReceiveVideoEnable()) {
                canvas = getHolder().lockCanvas();
                com.drabefen.manager.util.LogUtil.i(TAG, "canvas lock!!! " + canvas);
                // lockCanvas returns null when no surface is available; in that case finally has
                // nothing to post.
                if (canvas == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_screen);
                Matrix matrix = new Matrix();
                matrix.set(getMatrix());
                // The bitmap is scaled by the smaller ratio so that it fits whole and is centred;
                // for example, a 1000x500 canvas and a 400x400 bitmap give ratios of 2.5 and 1.25,
                // so the scale is 1.25 and the 500x500 image is offset by (250,0).
                float widthRatio = (float) canvas.getWidth() / (float) bitmap.getWidth();
                float heighRatio = (float) canvas.getHeight() / (float) bitmap.getHeight();
                float bitmatRatio = widthRatio > heighRatio ? heighRatio : widthRatio;
                matrix.postScale(bitmatRatio, bitmatRatio);
                int x = (int) (canvas.getWidth() - bitmap.getWidth() * bitmatRatio) / 2;
                int y = (int) (canvas.getHeight() - bitmap.getHeight() * bitmatRatio) / 2;
                matrix.postTranslate(x, y);
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(bitmap, matrix, new Paint());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "exception!!! " + e.getMessage());
        } finally {
            try {
                // Posting in finally unlocks the surface even when drawing threw.
                if (canvas != null) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "exception!!! " + e.getMessage());
            }
        }
    }
}
