package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee list: the view lists the users, the presenter follows the room and searches.
 */
public class IUserContract {

    public interface IUserView extends IBaseView<IUserPresenter> {

        void showUsers(List<BaseUser> users);

        /**
         * The users found by a search; an empty list means none matched.
         */
        void showSearchResult(ArrayList<BaseUser> users);
    }

    public interface IUserPresenter extends IBasePresenter {

        void onBack();

        void onSearch(String keyword);
    }
}
