package com.drabefen.manager.model;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.share.MediaShareModel;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The people in the room, kept in step with the room's user callbacks. Observers get a new
 * ArrayList of the users whenever the list or a user's data changes; the state listeners get the
 * changed user. One instance per meeting; MeetingRoomNotify.releaseObj drops it.
 */
public class UserModel extends Observable {

    /**
     * Listener with empty methods; subclasses override what they need.
     */
    public static class SimpleUserStateChangedListener {
        public void onUserAudioChanged(BaseUser user) {
        }

        public void onUserVideoChanged(BaseUser user) {
        }

        public void onUserMainSpeakerChanged(BaseUser user) {
        }

        public void onMeetingUserNumberChanged(int number) {
        }
    }

    private static UserModel instance = null;

    private MeetingRoomConfState meetingRoomConfState;
    private final Map<Long, BaseUser> users = new LinkedHashMap<>();
    private final List<SimpleUserStateChangedListener> listeners = new ArrayList<>();
    /** Set once the local user has been put out of the room (kicked, room or session closed). */
    private boolean localUserDisable = false;

    private UserModel() {
    }

    public static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    static void releaseObj() {
        if (instance != null) {
            instance.deleteObservers();
            instance.listeners.clear();
            instance = null;
        }
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * The local user; taken from the native user list when the room has not yet sent it, so it is
     * there as soon as the room has been entered.
     */
    public BaseUser getLocalUser() {
        long localId = UserManager.getInstance().getLocalUserID();
        BaseUser user = users.get(localId);
        if (user == null) {
            RoomUserInfo info = UserManager.getInstance().getLocalUser();
            if (info != null) {
                user = new BaseUser(info);
                users.put(info.userID, user);
            }
        }
        return user;
    }

    public BaseUser getUserById(long userId) {
        return users.get(userId);
    }

    /**
     * The users in the room, in the order they came.
     */
    public List<BaseUser> getUserList() {
        return new ArrayList<>(users.values());
    }

    public boolean isUserInMeeting(BaseUser user) {
        return user != null && users.containsKey(user.getUserID());
    }

    public int getOnlineUserNumber() {
        return users.size();
    }

    public boolean haveMainSpeaker() {
        for (BaseUser user : users.values()) {
            if (user.isMainSpeakerDone()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocalUserDisable() {
        return localUserDisable || getLocalUser() == null;
    }

    /**
     * The chair grants main speaker to a user who is not (waiting or not), or takes it back.
     */
    public void dealMainSpeaker(BaseUser user) {
        BaseUser localUser = getLocalUser();
        if (meetingRoomConfState == null || localUser == null || !localUser.checkControlRemotePermission()) {
            return;
        }
        byte state = user.isMainSpeakerDone() ? RoomUserInfo.STATE_NONE : RoomUserInfo.STATE_DONE;
        meetingRoomConfState.userDataState(user.getUserID(), state);
    }

    /**
     * The local user asks to be main speaker, or withdraws the request or gives the role up. The
     * chair takes the role directly.
     */
    public void requestOrGiveUpLocalMainSpeaker() {
        BaseUser localUser = getLocalUser();
        if (meetingRoomConfState == null || localUser == null) {
            return;
        }
        byte state;
        if (!localUser.isMainSpeakerWait() && !localUser.isMainSpeakerDone()) {
            state = localUser.isChair() ? RoomUserInfo.STATE_DONE : RoomUserInfo.STATE_WAITING;
        } else {
            state = RoomUserInfo.STATE_NONE;
        }
        meetingRoomConfState.userDataState(localUser.getUserID(), state);
    }

    public void addUserStateChangedListener(SimpleUserStateChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserStateChangedListener(SimpleUserStateChangedListener listener) {
        listeners.remove(listener);
    }

    void onUserEnter(RoomUserInfo[] infos) {
        for (RoomUserInfo info : infos) {
            putUser(info);
        }
        notifyListChanged(true);
        // Someone entering may already be speaking or sharing a screen.
        for (RoomUserInfo info : infos) {
            BaseUser user = users.get(info.userID);
            if (!user.isLocalUser() && user.isSpeechDone()) {
                ConfDataContainer.getInstance().startRecvUserAudio(info.userID);
            }
            if (info.vncState != 0) {
                VncRecvModel.getInstance().updateVncState(users.get(info.userID));
            }
        }
    }

    /**
     * New information about one user (data or online state): a changed nickname or right.
     */
    void onUserUpdateInfo(RoomUserInfo info) {
        boolean isNew = !users.containsKey(info.userID);
        putUser(info);
        notifyListChanged(isNew);
    }

    void onUserLeave(long userId) {
        if (users.remove(userId) != null) {
            notifyListChanged(true);
        }
    }

    /**
     * Reads the user's channels again from the native user list.
     */
    void onUserAVInfoState(long userId) {
        BaseUser user = users.get(userId);
        RoomUserInfo info = UserManager.getInstance().getUser(userId);
        if (user != null && info != null) {
            user.setUserInfo(info);
            notifyListChanged(false);
        }
    }

    void onUserAudioState(long userId, byte state) {
        BaseUser user = users.get(userId);
        if (user == null) {
            return;
        }
        user.getUserInfo().audioChannel.state = state;
        // The voice of a remote speaker is received only while the user speaks.
        if (!user.isLocalUser()) {
            if (user.isSpeechDone()) {
                ConfDataContainer.getInstance().startRecvUserAudio(userId);
            } else {
                ConfDataContainer.getInstance().stopRecvUserAudio(userId);
            }
        }
        notifyListChanged(false);
        for (SimpleUserStateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onUserAudioChanged(user);
        }
    }

    /**
     * A video channel of the user changed; a channel not yet known is added.
     */
    BaseUser onUserVideoState(long userId, byte state, byte channelId) {
        BaseUser user = users.get(userId);
        if (user == null) {
            return null;
        }
        VideoChannel channel = user.getUserInfo().vclmgr.get(channelId);
        if (channel == null) {
            channel = new VideoChannel();
            channel.id = channelId;
            channel.hasVideo = 1;
            user.getUserInfo().vclmgr.add(channel);
        }
        channel.state = state;
        notifyListChanged(false);
        for (SimpleUserStateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onUserVideoChanged(user);
        }
        return user;
    }

    void onUserDataState(long userId, byte state) {
        BaseUser user = users.get(userId);
        if (user == null) {
            return;
        }
        user.getUserInfo().dataState = state;
        notifyListChanged(false);
        for (SimpleUserStateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onUserMainSpeakerChanged(user);
        }
        // A screen share is shown only while its sender is main speaker.
        if (user.isVncDone()) {
            VncRecvModel.getInstance().updateVncState(user);
        }
    }

    void onUserVncState(long userId, byte state) {
        BaseUser user = users.get(userId);
        if (user == null) {
            return;
        }
        user.getUserInfo().vncState = state;
        notifyListChanged(false);
        VncRecvModel.getInstance().updateVncState(user);
    }

    void onUserMediaShare(long userId, byte state, byte audioId, byte videoId) {
        BaseUser user = users.get(userId);
        if (user != null) {
            user.getUserInfo().mediaShareState = state;
            notifyListChanged(false);
            MediaShareModel.getInstance().updateMediaShare(user, audioId, videoId);
        }
    }

    void onUserWBMarkState(long userId, byte state) {
        BaseUser user = users.get(userId);
        if (user != null) {
            user.getUserInfo().wbMarkState = state;
            notifyListChanged(false);
        }
    }

    void onUserEnableChat(long userId, boolean enable) {
        BaseUser user = users.get(userId);
        if (user != null) {
            user.getUserInfo().enableChat = enable ? RoomUserInfo.STATE_BOOL_TRUE : RoomUserInfo.STATE_BOOL_FALSE;
        }
    }

    void setLocalUserDisable() {
        localUserDisable = true;
    }

    private void putUser(RoomUserInfo info) {
        BaseUser user = users.get(info.userID);
        if (user == null) {
            users.put(info.userID, new BaseUser(info));
        } else {
            user.setUserInfo(info);
        }
    }

    private void notifyListChanged(boolean numberChanged) {
        setChanged();
        notifyObservers(new ArrayList<>(users.values()));
        if (numberChanged) {
            int number = getOnlineUserNumber();
            for (SimpleUserStateChangedListener listener : new ArrayList<>(listeners)) {
                listener.onMeetingUserNumberChanged(number);
            }
        }
    }
}
