/*
 * Holds per-meeting state: the room read once at construction, the room mode and the last layout
 * the room sent. Layout requests go out through MeetingRoomConfState and come back through
 * onWndState, which stores the layout, tells the Observable observers a MeetingInfo and, the first
 * time only, completes meeting start. Session, close and kick events are passed on to
 * IConnectStateListeners. The package-level setters and on* methods are the entry points for room
 * events; releaseObj ends the instance so the next getInstance reads the current room again.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The meeting as a whole: the room entered (from ConfDataContainer.getCurrentRoomInfo), its mode
 * and the room's layout. Observers get a new MeetingInfo on every layout message, even when the
 * layout did not change. One instance per meeting; MeetingRoomNotify.releaseObj drops it.
 */
public class MeetingModel extends Observable {

    public enum LayoutType {
        STANDARD_LAYOUT, CULTIVATE_LAYOUT, VIDEO_LAYOUT
    }

    public enum DataActive {
        DATA_DEFAULT, DATA_WHITEBOARD, DATA_SHARE_SCREEN, DATA_MEDIA_SHARE
    }

    public enum ProductType {
        PRODUCT_TYPE_NORMAL, PRODUCT_TYPE_AUDIO
    }

    public enum DeviceType {
        Android_mobile
    }

    public enum SessionState {
        RECONNECTING, RECONNECTED, CLOSED
    }

    public interface IInitMeetingListener {
        void initMeetingCompleted(ProductType productType);
    }

    public interface IConnectStateListener {
        void onSessionStateChanged(SessionState sessionState, long sessionID);

        void onRoomClosed(int reason);

        void onUserKicked(long kickUserId);
    }

    private static MeetingModel instance = null;

    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Captured once in the constructor and may be null, which is why each getter below checks it
     * and falls back to 0, null or the normal product type.
     */
    private final RoomInfo roomInfo;
    private byte roomMode;
    /** The room's layout; null until the room has sent one. */
    private RoomWndState wndState;
    /**
     * Guards the one-time start work in onWndState and lets setInitMeetingListener replay the
     * result to a listener set later.
     */
    private boolean initCompleted = false;
    private IInitMeetingListener initMeetingListener;
    private final List<IConnectStateListener> connectStateListeners = new ArrayList<>();

    private MeetingModel() {
        roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        if (roomInfo != null) {
            roomMode = roomInfo.roomMode;
        }
    }

    public static MeetingModel getInstance() {
        if (instance == null) {
            // Creates lazily; after releaseObj the next call builds a fresh instance with an empty
            // layout, no listeners and the room info read anew.
            instance = new MeetingModel();
        }
        return instance;
    }

    static void releaseObj() {
        if (instance != null) {
            // Observers are removed so a view still holding the old instance stops receiving
            // layouts once the meeting ends.
            instance.deleteObservers();
            instance = null;
        }
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * A listener set after the room state has arrived is told at once.
     */
    public void setInitMeetingListener(IInitMeetingListener listener) {
        initMeetingListener = listener;
        // Only one listener is kept; setting another replaces it, and null clears it without a
        // call.
        if (listener != null && initCompleted) {
            listener.initMeetingCompleted(getProductType());
        }
    }

    public long getMeetingId() {
        return roomInfo == null ? 0 : roomInfo.roomID;
    }

    public String getMeetingName() {
        return roomInfo == null ? null : roomInfo.strRoomName;
    }

    public ProductType getProductType() {
        return roomInfo != null && roomInfo.productType == RoomInfo.PRODUCT_AUDIO
                ? ProductType.PRODUCT_TYPE_AUDIO : ProductType.PRODUCT_TYPE_NORMAL;
    }

    public boolean isAudioMeeting() {
        return getProductType() == ProductType.PRODUCT_TYPE_AUDIO;
    }

    /**
     * Training mode, set by the room.
     */
    public boolean isCultivate() {
        return roomMode == RoomInfo.ROOM_MODE_CULTIVATE;
    }

    /**
     * The room's layout, or before the room has sent one, the start layout for the device: the
     * whiteboard in an audio meeting, the videos otherwise.
     */
    public MeetingInfo getDefaultMeetingInfo(DeviceType deviceType) {
        // Example: before any layout from the room, an audio meeting in training mode gives
        // CULTIVATE_LAYOUT with the whiteboard, and a normal meeting gives VIDEO_LAYOUT with
        // DATA_DEFAULT.
        if (wndState != null) {
            return toMeetingInfo(wndState);
        }
        return isAudioMeeting() ? new MeetingInfo(dataLayoutType(), DataActive.DATA_WHITEBOARD)
                : new MeetingInfo(LayoutType.VIDEO_LAYOUT, DataActive.DATA_DEFAULT);
    }

    public LayoutType getLayoutType() {
        return getDefaultMeetingInfo(DeviceType.Android_mobile).layoutType;
    }

    public DataActive getMeetingDataActive() {
        return getDefaultMeetingInfo(DeviceType.Android_mobile).dataActive;
    }

    /**
     * Tells the observers the current layout again.
     */
    public void resetLayoutInfo() {
        notifyMeetingInfo(getDefaultMeetingInfo(DeviceType.Android_mobile));
    }

    /**
     * Asks the room to show a data layout with the given data. The room answers with onWndState.
     */
    public void broadcastWbLayout(DataActive dataActive) {
        // Starting from a copy of the current layout keeps the fields not being changed, so
        // switching to the whiteboard still sends the current split style; with no layout yet the
        // fields start at RoomWndState's own values.
        RoomWndState state = copyWndState();
        state.wndMode = RoomWndState.WND_MODE_DATA;
        state.dataType = toDataType(dataActive);
        // The local wndState is not changed here; the layout only takes effect when the room
        // answers through onWndState.
        sendWndState(state);
    }

    /**
     * Asks the room to show the videos, split as given. The room answers with onWndState.
     */
    public void broadcastVideoLayout(RoomWndState.SplitStyle splitStyle) {
        RoomWndState state = copyWndState();
        state.wndMode = RoomWndState.WND_MODE_VIDEO;
        state.splitStyle = splitStyle;
        sendWndState(state);
    }

    /**
     * Leaves the room. MeetingRoomNotify.releaseObj then drops the models.
     */
    public void quitRoom() {
        if (meetingRoomConfState != null) {
            meetingRoomConfState.exitMainMeetingRoom();
        }
        ConfDataContainer.getInstance().exitMeetingRoom();
    }

    public void addConnectStateListener(IConnectStateListener listener) {
        // Adding the same listener twice has no effect, so each listener is called once per event.
        if (!connectStateListeners.contains(listener)) {
            connectStateListeners.add(listener);
        }
    }

    public void removeConnectStateListener(IConnectStateListener listener) {
        connectStateListeners.remove(listener);
    }

    void onSetRoomMode(byte mode) {
        roomMode = mode;
    }

    /**
     * A layout from the room; the first one after entering completes the start of the meeting.
     */
    void onWndState(RoomWndState state) {
        // Stored before notifying so an observer that calls getLayoutType or getMeetingDataActive
        // during the callback already sees the new layout.
        wndState = state;
        notifyMeetingInfo(toMeetingInfo(state));
        if (!initCompleted) {
            // Set before the callbacks so a listener that triggers another layout cannot run the
            // start work a second time.
            initCompleted = true;
            if (meetingRoomConfState != null) {
                meetingRoomConfState.initComplete();
            }
            if (initMeetingListener != null) {
                initMeetingListener.initMeetingCompleted(getProductType());
            }
        }
    }

    void onSessionStateChanged(SessionState state, long id) {
        // Iterates over a copy so a listener may remove itself, or add another, during the
        // callback without a ConcurrentModificationException.
        for (IConnectStateListener listener : new ArrayList<>(connectStateListeners)) {
            listener.onSessionStateChanged(state, id);
        }
    }

    void onRoomClosed(int reason) {
        for (IConnectStateListener listener : new ArrayList<>(connectStateListeners)) {
            listener.onRoomClosed(reason);
        }
    }

    void onUserKicked(long userId) {
        for (IConnectStateListener listener : new ArrayList<>(connectStateListeners)) {
            listener.onUserKicked(userId);
        }
    }

    private void sendWndState(RoomWndState state) {
        // Without a conference state the request is dropped silently and no layout arrives back.
        if (meetingRoomConfState != null) {
            meetingRoomConfState.wndState(state, true);
        }
    }

    private void notifyMeetingInfo(MeetingInfo info) {
        setChanged();
        notifyObservers(info);
    }

    private LayoutType dataLayoutType() {
        return isCultivate() ? LayoutType.CULTIVATE_LAYOUT : LayoutType.STANDARD_LAYOUT;
    }

    private MeetingInfo toMeetingInfo(RoomWndState state) {
        // Every mode other than video counts as a data layout, whose kind follows the room mode at
        // the time of the call.
        LayoutType layoutType = state.wndMode == RoomWndState.WND_MODE_VIDEO
                ? LayoutType.VIDEO_LAYOUT : dataLayoutType();
        return new MeetingInfo(layoutType, toDataActive(state.dataType));
    }

    private RoomWndState copyWndState() {
        RoomWndState state = new RoomWndState();
        if (wndState != null) {
            state.wndMode = wndState.wndMode;
            state.dataType = wndState.dataType;
            state.splitStyle = wndState.splitStyle;
        }
        return state;
    }

    private static DataActive toDataActive(RoomWndState.DataType type) {
        // A missing data type reads as DATA_DEFAULT, as does any type not listed below.
        if (type == null) {
            return DataActive.DATA_DEFAULT;
        }
        switch (type) {
            case DATA_TYPE_WB:
                return DataActive.DATA_WHITEBOARD;
            case DATA_TYPE_APPSHARE:
                return DataActive.DATA_SHARE_SCREEN;
            case DATA_TYPE_MEDIASHARE:
                return DataActive.DATA_MEDIA_SHARE;
            default:
                return DataActive.DATA_DEFAULT;
        }
    }

    private static RoomWndState.DataType toDataType(DataActive dataActive) {
        // DATA_DEFAULT maps to DATA_TYPE_NONE, which toDataActive maps back to DATA_DEFAULT, so
        // each DataActive survives the round trip to the room.
        switch (dataActive) {
            case DATA_WHITEBOARD:
                return RoomWndState.DataType.DATA_TYPE_WB;
            case DATA_SHARE_SCREEN:
                return RoomWndState.DataType.DATA_TYPE_APPSHARE;
            case DATA_MEDIA_SHARE:
                return RoomWndState.DataType.DATA_TYPE_MEDIASHARE;
            default:
                return RoomWndState.DataType.DATA_TYPE_NONE;
        }
    }
}
