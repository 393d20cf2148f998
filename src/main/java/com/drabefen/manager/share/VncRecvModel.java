/*
 * Shows a remote user's shared screen in a SurfaceView and tells registered listeners about it,
 * through one lazily created instance. updateVncState follows a remote user's sharing state: it
 * adds or removes the app-share entry in ShareBeanManager, then calls every listener.
 * startShareScreen needs that entry to exist. It sets the entry's title and, when viewing is
 * allowed, starts native playback into the surface with this object as the notify target. Native
 * callbacks then reach each listener through onVncViewMPNotify. releaseObj clears the listeners
 * and drops the instance, so the next getInstance builds a new surface and an empty list.
 */
package com.drabefen.manager.share;

import android.content.Context;
import android.view.SurfaceView;

import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import java.util.ArrayList;
import java.util.List;

public class VncRecvModel implements VncViewMPNotify {

    private SurfaceView surfaceView = null;
    private boolean isStartShareScreen = false;
    private List<VNCStateChangeListener> vncStateChangeListenerList = null;
    private static VncRecvModel instance = null;
    private boolean isVideoEnable = true;//是否允许观看共享屏幕，默认允许观看

    private VncRecvModel(Context context) {
        surfaceView = new SurfaceView(context);
        vncStateChangeListenerList = new ArrayList<>();
    }

    /**
     * Native playback calls this. The two parameters are not passed on, so listeners learn only
     * that something happened. After releaseObj the list is null, and any late callback is
     * dropped.
     */
    @Override
    public void onVncViewMPNotify(long wparam, long lparam) {

        if (vncStateChangeListenerList != null) {
            for (VNCStateChangeListener vncStateChangeListener : vncStateChangeListenerList) {
                vncStateChangeListener.vncViewMPNotify();
            }
        }
    }

    /**
     * Built with the application context, so the surface is not tied to any one screen's lifetime.
     */
    public static VncRecvModel getInstance() {
        if (instance == null) {
            instance = new VncRecvModel(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * A listener is kept once, as its screen may start more than once. On a released instance the
     * add does nothing.
     */
    public void setVncStateChangeListener(VNCStateChangeListener vncStateChangeListener) {
        if (vncStateChangeListenerList != null && !vncStateChangeListenerList.contains(vncStateChangeListener)) {
            vncStateChangeListenerList.add(vncStateChangeListener);
        }
    }

    /** For a screen that is destroyed while the model lives on. */
    public void removeVncStateChangeListener(VNCStateChangeListener vncStateChangeListener) {
        if (vncStateChangeListenerList != null) {
            vncStateChangeListenerList.remove(vncStateChangeListener);
        }
    }

    public void updateVncState(BaseUser baseUser) {
        // Only a remote user whose main-speaker state is done counts; the local user's own sharing
        // goes through VncSendService instead.
        if (baseUser == null || !baseUser.isMainSpeakerDone() || baseUser.isLocalUser())
            return;

        // Adds a hidden placeholder with id 0; startShareScreen later replaces its title with the
        // sharer's.
        if (baseUser.isVncDone()) {
            BaseShareBean baseShareBean = new BaseShareBean();
            baseShareBean.setType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
            baseShareBean.setTitle("\u5c4f\u5e55\u5171\u4eab");
            baseShareBean.setId(0);
            baseShareBean.setShow(false);
            ShareBeanManager.add(baseShareBean);
        } else {
            ShareBeanManager.removeByType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
        }

        // Listeners are called after the share list changes, so they see the entry already added
        // or removed.
        if (vncStateChangeListenerList != null) {
            for (VNCStateChangeListener vncStateChangeListener : vncStateChangeListenerList) {
                vncStateChangeListener.vncStateChange(baseUser);
            }
        }
    }

    /**
     * Does nothing until updateVncState has added an app-share entry. With viewing disabled the
     * title still changes, but nothing plays and isStartShareScreen keeps its old value.
     */
    public void startShareScreen(long userId, String title) {
        List<BaseShareBean> baseShareBeans = ShareBeanManager.getByType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
        if (baseShareBeans != null && baseShareBeans.size() > 0) {
            baseShareBeans.get(0).setTitle(title);

            if (isVideoEnable) {
                VncViewMP.getInstance().startVncMP(userId, surfaceView, this);
                isStartShareScreen = true;
            }
        }
    }

    /**
     * Runs whether or not playback was started here, and always clears the flag.
     */
    public void stopShareScreen() {
        VncViewMP.getInstance().stopVncViewMP();
        isStartShareScreen = false;
    }

    public void setShareScreenIsShowing() {
        ShareBeanManager.setShowByType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
    }

    public interface VNCStateChangeListener {
        void vncStateChange(BaseUser baseUser);

        void vncViewMPNotify();
    }

    /**
     * Affects only later startShareScreen calls; playback already running is not stopped.
     */
    public void setVideoEnable(boolean enable) {
        isVideoEnable = enable;
    }

    public boolean isStartShareScreen() {
        return isStartShareScreen;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * After this the field is null, so a later startShareScreen passes null unless setSurfaceView
     * supplies a new view.
     */
    public void onDestroy() {
        surfaceView = null;
    }

    /**
     * A later getInstance creates a fresh object, so listeners registered before this must
     * register again.
     */
    public static void releaseObj() {
        if (instance != null) {
            instance.vncStateChangeListenerList.clear();
            instance.vncStateChangeListenerList = null;
            instance = null;
        }
    }
}
