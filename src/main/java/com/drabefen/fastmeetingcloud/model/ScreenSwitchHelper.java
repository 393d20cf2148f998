package com.drabefen.fastmeetingcloud.model;

import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.drabefen.manager.application.BaseApplication;

/**
 * Follows how the phone is held (the orientation sensor) and reports the screen orientation to
 * use: portrait, landscape or reverse landscape. A report comes only when that orientation
 * changes; starting twice is the same as starting once.
 */
public class ScreenSwitchHelper {

    /** Tilts closer than this to an axis (degrees) choose that orientation; others keep the last. */
    private static final int AXIS_TOLERANCE = 30;

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    private OrientationEventListener eventListener;
    private OrientationListener listener;
    private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean started = false;

    public void startScreenSwitchListener(OrientationListener orientationListener) {
        listener = orientationListener;
        if (started) {
            return;
        }
        if (eventListener == null) {
            eventListener = new OrientationEventListener(BaseApplication.getContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onDegreesChanged(degrees);
                }
            };
        }
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
        }
        started = true;
    }

    public void stopScreenSwitchListener() {
        if (eventListener != null) {
            eventListener.disable();
        }
        started = false;
    }

    void onDegreesChanged(int degrees) {
        int orientation = toScreenOrientation(degrees);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || orientation == lastOrientation) {
            return;
        }
        lastOrientation = orientation;
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
    }

    /**
     * The device turned clockwise by 90 degrees shows its top on the right: reverse landscape.
     * Upside down and in-between angles give UNSPECIFIED.
     */
    static int toScreenOrientation(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        if (degrees <= AXIS_TOLERANCE || degrees >= 360 - AXIS_TOLERANCE) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (Math.abs(degrees - 90) <= AXIS_TOLERANCE) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (Math.abs(degrees - 270) <= AXIS_TOLERANCE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
