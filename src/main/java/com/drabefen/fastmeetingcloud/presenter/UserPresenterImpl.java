package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IUserContract;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * The attendee list: it follows the room's users while started, and searches them by nickname.
 */
public class UserPresenterImpl implements IUserContract.IUserPresenter, Observer {

    private final IUserContract.IUserView view;

    public UserPresenterImpl(IUserContract.IUserView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        UserModel.getInstance().addObserver(this);
        view.showUsers(UserModel.getInstance().getUserList());
    }

    @Override
    public void onStop() {
        UserModel.getInstance().deleteObserver(this);
    }

    @Override
    public void onBack() {
        EventBus.getDefault().post(new BaseDto(215));
    }

    /**
     * The users whose nickname contains the keyword, ignoring case and surrounding spaces. A
     * blank keyword matches everyone.
     */
    @Override
    public void onSearch(String keyword) {
        String key = keyword.trim().toLowerCase(Locale.getDefault());
        ArrayList<BaseUser> found = new ArrayList<>();
        for (BaseUser user : UserModel.getInstance().getUserList()) {
            String nickName = user.getNickName();
            if (nickName != null && nickName.toLowerCase(Locale.getDefault()).contains(key)) {
                found.add(user);
            }
        }
        view.showSearchResult(found);
    }

    /**
     * UserModel passes the whole user list on every change.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable observable, Object data) {
        view.showUsers((List<BaseUser>) data);
    }
}
