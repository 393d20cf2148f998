/*
 * Loads the list of meeting rooms from the native SDK through a SelectRoomConfState, which reports
 * back to this object as its SelectRoomConfStateNotify. requestRoomList stores the listener,
 * creates the SDK object if none exists, clears the rooms collected so far, arms a 30-second
 * timeout on the main looper and starts the query. Rooms arrive in batches through loadRoomList
 * and pile up until a batch is marked finished; the listener then gets a copy of the list, or
 * ROOM_LIST_EMPTY if none came. Each SDK callback cancels the pending timeout. release cancels and
 * frees the SDK object on a worker thread, then reports on the main thread and clears both
 * listeners.
 */
package com.drabefen.fastmeetingcloud.model.roomlistload;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.SelectRoomConfState;
import com.drabefen.nativeapi.interfaces.SelectRoomConfStateNotify;

import java.util.ArrayList;
import java.util.List;

public class PrivateRoomListLoad implements SelectRoomConfStateNotify {

    private static final String TAG = "PrivateRoomListLoad";

    /**
     * These local codes reach onRoomListFail alongside the nonzero SDK codes passed through by
     * onActionResult.
     */
    public static final int LOAD_FAIL_SESSION_CLOSED = -10001;

    public static final int ROOM_LIST_EMPTY = -10002;

    public static final int NET_ERROR = -10003;

    /**
     * 30000 ms, the wait for the first SDK answer.
     */
    private static final int TIMEOUT = 30 * 1000;

    /***
     * 所有会议房间信息
     */
    private ArrayList<MeetingRoomInfo> meetingRoomInfos = new ArrayList<>();

    /**
     * Bound to the main looper; removeCallbacksAndMessages(null) drops whatever timeout runnable
     * is pending.
     */
    private Handler timeout = new Handler(Looper.getMainLooper());

    /***
     * 加载会议房间信息接口
     */
    private SelectRoomConfState selectRoomConfState;
    private OnRoomListCallback roomListCallback;
    private OnRoomListCanceledCallback roomListCanceledCallback;

    /**
     * 请求房间列表时，SDK回调，会话被关闭了
     */
    @Override
    public void onSessionClosed() {
        LogUtil.i(TAG, "OnSessionClosed");
        // The rooms collected so far are kept; only the next request clears them.
        timeout.removeCallbacksAndMessages(null);
        if (null != roomListCallback) {
            roomListCallback.onRoomListFail(LOAD_FAIL_SESSION_CLOSED);
        }
    }

    /**
     * 请求房间列表时，SDK回调，返回会议的房间列表
     *
     * @param pubRoomInfos 查询到的会议的房间返回，返回数组
     * @param isFinished   是否接收完毕
     */
    @Override
    public void loadRoomList(RoomInfo[] pubRoomInfos, boolean isFinished) {
        LogUtil.i(TAG, "LoadRoomList");
        // The timeout is not re-armed here, so only the wait for the first answer is bounded.
        timeout.removeCallbacksAndMessages(null);
        if (pubRoomInfos == null) {
            // A null batch that is marked finished still reports; if no rooms came before it, the
            // listener gets ROOM_LIST_EMPTY.
            if (isFinished) {
                notifyRoomListChanged();
            }
        } else {
            for (RoomInfo pubRoomInfo : pubRoomInfos) {
                meetingRoomInfos.add(new MeetingRoomInfo(pubRoomInfo));
            }
            if (isFinished) {
                notifyRoomListChanged();
            }
        }
    }

    private void notifyRoomListChanged() {
        if (roomListCallback != null) {
            if (meetingRoomInfos.size() > 0) {
                // The listener gets a copy, so a later clear() from a reset or a new request does
                // not change the list already handed out.
                ArrayList<MeetingRoomInfo> temp = new ArrayList<>();
                temp.addAll(meetingRoomInfos);
                roomListCallback.onRoomList(temp);
            } else {
                roomListCallback.onRoomListFail(ROOM_LIST_EMPTY);
            }
        }
    }

    /**
     * 请求房间列表时，SDK回调服务器要求清空会议房间列表
     */
    @Override
    public void resetRoomList() {
        LogUtil.i(TAG, "ResetRoomList");
        // Cancels the timeout and drops the rooms gathered so far; the server sends the list anew.
        timeout.removeCallbacksAndMessages(null);
        meetingRoomInfos.clear();
    }

    /**
     * 加载列表异常
     *
     * @param result 异常错误码
     */
    @Override
    public void onActionResult(int result) {
        LogUtil.i(TAG, "OnActionResult, result = " + result);
        timeout.removeCallbacksAndMessages(null);
        // A result of 0 reports nothing; the timeout has already been cancelled either way.
        if (roomListCallback != null && result != 0) {
            roomListCallback.onRoomListFail(result);
        }
    }

    public void requestRoomList(OnRoomListCallback listener) {
        LogUtil.i(TAG, "start request room list");
        // Replaces any earlier listener, and the new request discards the rooms the earlier one
        // collected.
        roomListCallback = listener;
        resetAndRequestRoomList();
    }

    private void resetAndRequestRoomList() {
        // Reuses the SDK object unless release has freed it. Clearing before selectRoom keeps
        // batches from different requests apart, and the timeout is armed before the query starts.
        initSelectRoomConfState();
        meetingRoomInfos.clear();
        setTimeout();
        selectRoomConfState.selectRoom();
    }

    private void setTimeout() {
        timeout.removeCallbacksAndMessages(null);
        timeout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (roomListCallback != null) {
                    // Reported as NET_ERROR when no SDK callback has arrived within TIMEOUT.
                    roomListCallback.onRoomListFail(NET_ERROR);
                }
            }
        }, TIMEOUT);
    }

    public void release(OnRoomListCanceledCallback callback) {
        roomListCanceledCallback = callback;
        timeout.removeCallbacksAndMessages(null);
        // Cancelling runs on a new thread; the listeners are cleared on the main thread only after
        // the SDK object has been cancelled and released.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cancelRequestRoomList();
                LogUtil.i(TAG, "request room list canceled");
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (roomListCanceledCallback != null) {
                            roomListCanceledCallback.onRoomListCanceled();
                        }
                        roomListCanceledCallback = null;
                        roomListCallback = null;
                    }
                });
            }
        }).start();
    }

    private void cancelRequestRoomList() {
        // Cancel, then release, then null, so the next request builds a fresh object through
        // initSelectRoomConfState.
        if (selectRoomConfState != null) {
            selectRoomConfState.cancelSelectRoom();
            selectRoomConfState.release();
            selectRoomConfState = null;
        }
    }

    private void initSelectRoomConfState() {
        if (selectRoomConfState == null) {
            selectRoomConfState = new SelectRoomConfState();
            // Registers this object as the receiver of the SDK callbacks.
            selectRoomConfState.initAction(this);
        }
    }

    public interface OnRoomListCallback {
        void onRoomList(List<MeetingRoomInfo> roomList);
        void onRoomListFail(int result);
    }

    public interface OnRoomListCanceledCallback {
        void onRoomListCanceled();
    }

}
