/*
 * Drives the More pop's view from UserModel and the room info. refreshViews reads the local user's
 * main speaker state and the attend URL and pushes both to the view. It runs on start, on resume,
 * when the pop becomes visible, and when the local user's main speaker state changes. That last
 * trigger comes through a listener added in start and removed in onStop, so the two calls must be
 * paired. Going back posts event 215 on the bus.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IMoreContract;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

import org.greenrobot.eventbus.EventBus;

/**
 * The More pop: the local user's main speaker row, meeting info and the invite. The invite is
 * offered only on the default server, and only once the room's attend URL is known.
 */
public class MorePresenterImpl implements IMoreContract.IMorePresenter {

    private final IMoreContract.IMoreView view;

    /**
     * Only the local user's changes matter here; main speaker changes of other users leave this
     * pop's row as it is.
     */
    private final UserModel.SimpleUserStateChangedListener userListener =
            new UserModel.SimpleUserStateChangedListener() {
                @Override
                public void onUserMainSpeakerChanged(BaseUser user) {
                    if (user.isLocalUser()) {
                        refreshViews();
                    }
                }
            };

    public MorePresenterImpl(IMoreContract.IMoreView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        UserModel.getInstance().addUserStateChangedListener(userListener);
        refreshViews();
    }

    @Override
    public void onStop() {
        UserModel.getInstance().removeUserStateChangedListener(userListener);
    }

    @Override
    public void onMainSpeaker() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Without a local user there is nothing to request, so the tap is ignored.
        if (localUser == null) {
            return;
        }
        // A listener gets a toast instead of a request; the same check hides the row in
        // refreshViews.
        if (localUser.isListener()) {
            ToastUtils.shortToast(R.string.listnerNotSpeaker);
        } else {
            UserModel.getInstance().requestOrGiveUpLocalMainSpeaker();
        }
    }

    @Override
    public void onBack() {
        EventBus.getDefault().post(new BaseDto(215));
    }

    @Override
    public void onMeetingInfo() {
        view.showMeetingInfo();
    }

    @Override
    public void onShare() {
        String url = getAttendUrl();
        // Without room info or a registered user URL the URL is null, so nothing is shared;
        // refreshViews disables the share layout in that case.
        if (!TextUtils.isEmpty(url)) {
            view.showShare(url);
        }
    }

    @Override
    public void onResume() {
        refreshViews();
    }

    @Override
    public void onMoreViewVisible(boolean visible) {
        if (visible) {
            refreshViews();
        }
    }

    private void refreshViews() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Without a local user the speaker row keeps its last state, but the share layout below is
        // still updated.
        if (localUser != null) {
            view.setMainSpeakerLayoutVisibility(!localUser.isListener());
            // Done takes precedence over wait; a user in neither state gets the none layout.
            if (localUser.isMainSpeakerDone()) {
                view.setMainSpeakerLayoutDone();
            } else if (localUser.isMainSpeakerWait()) {
                view.setMainSpeakerLayoutWait();
            } else {
                view.setMainSpeakerLayoutNone();
            }
        }
        view.setShareLayoutVisibility(ServerManager.getInstance().isCurFMServer());
        view.setShareLayoutEnable(!TextUtils.isEmpty(getAttendUrl()));
    }

    /**
     * The room's attend URL: the one for people without an account when the room admits them
     * (verify mode 3), else the one for registered users.
     */
    private String getAttendUrl() {
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();
        // Both results depend on the registered user URL: if it is empty, null is returned even
        // when the non-registered URL is set.
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRegUserAttendURL())) {
            return null;
        }
        // For example, verify mode 3 with both URLs set returns the non-registered one, and any
        // other mode returns the registered one. In mode 3, an empty non-registered URL still
        // leaves share disabled.
        return roomInfo.getVerifyMode() == 3 ? roomInfo.getNonRegUserAttendURL() : roomInfo.getRegUserAttendURL();
    }
}
