package com.drabefen.nativeapi.interfaces;

/**
 * Native update check against the current private server. Not a singleton: each instance keeps at
 * most one native handle in objId, which is 0 when none is held.
 */
public class ClientUpdate {
    private int objId = 0;

    public ClientUpdate() {
    }

    /**
     * Registers the notify and starts the check; the answer comes through the notify.
     */
    public void checkUpdate(ClientUpdateNotify notify) {
        objId = setUICallBack(notify);
        startCheck(objId);
    }

    /**
     * Destroys once and resets the handle, so a second call does nothing.
     */
    public void release() {
        if (0 != objId) {
            destroy(objId);
            objId = 0;
        }
    }

    public native int setUICallBack(ClientUpdateNotify notify);

    public native void startCheck(int objId);

    /** Stops a running check; no answer comes after it. */
    public native void stop();

    public native void destroy(int objId);
}
