/*
 * Shows the meeting's users in a list and passes user actions on to a presenter, which answers
 * through showUsers and showSearchResult. onCreateView builds the adapter and listeners and only
 * then starts the presenter; onDestroyView stops it. Tapping a row, in the main list or in the
 * search results, opens a fresh menu dialog for that user. The search dialog is built on first use
 * and then reused. The toolbar height follows the orientation.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.UserListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IUserContract;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.view.UserMenuDialog;
import com.drabefen.fastmeetingcloud.view.UserSearchDialog;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee list pop: every user with their role, microphone, camera and main speaker icons.
 * A row opens the user's menu; the search icon opens the search. The presenter must be set
 * before onCreateView.
 */
public class UserFragment extends BaseFragment implements IUserContract.IUserView, View.OnClickListener {

    ListView userListView;
    TextView backImageView;
    TextView searchImageView;
    TextView titleTextView;
    Toolbar userToolbar;

    private IUserContract.IUserPresenter presenter;
    private UserListAdapter userListAdapter;
    private UserSearchDialog searchDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Order matters: the list and title must exist before the adapter is set, and the adapter
        // before the presenter can push users into it.
        initViews(view);
        initValues();
        initListeners();
        // Once per view: the list exists now.
        presenter.start();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user, null);
    }

    @Override
    protected void initViews(View view) {
        titleTextView.setText(R.string.top_title_users);
    }

    @Override
    protected void initValues() {
        // The list starts empty; each showUsers call replaces its whole content.
        userListAdapter = new UserListAdapter(getContext(), new ArrayList<BaseUser>());
        userListView.setAdapter(userListAdapter);
        // Only phones size the toolbar here. onConfigurationChanged resizes it on every device.
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }
    }

    @Override
    protected void initListeners() {
        backImageView.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list shows the adapter's items in order, so the tapped position picks that
                // user.
                showUserMenu(userListAdapter.getItem(position));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the start in onCreateView, so the presenter runs only while this view
        // exists.
        presenter.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                presenter.onBack();
                break;
            // The search icon's id; it opens or reopens the search dialog.
            case R.id.right_one_imageview:
                showSearchDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
        // A hidden dialog is left alone, because showSearchDialog sets its toolbar height again
        // before each show.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.setToolBarHeight();
        }
    }

    @Override
    public void setPresenter(IUserContract.IUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUsers(List<BaseUser> users) {
        // The adapter gets its own copy, so later changes to the caller's list do not reach the
        // list view until the next showUsers.
        userListAdapter.updateDataAndNotifyDataChanged(new ArrayList<>(users));
    }

    @Override
    public void showSearchResult(ArrayList<BaseUser> users) {
        // Results that come in before the search dialog was ever opened are dropped.
        if (searchDialog == null) {
            return;
        }
        searchDialog.refreshSearchUserList(users);
        // An empty result still clears the old list in the dialog, then tells the user nothing
        // matched.
        if (users.isEmpty()) {
            searchDialog.showMatchEmptyToast();
        }
    }

    private void showSearchDialog() {
        // Built once and kept, so its listeners are set a single time. A keyword goes to the
        // presenter, which answers through showSearchResult.
        if (searchDialog == null) {
            final UserSearchDialog dialog = new UserSearchDialog(getContext());
            dialog.setSearchClickListener(new UserSearchDialog.ISearchClickListener() {
                @Override
                public void onSearchClick(String keyword) {
                    presenter.onSearch(keyword);
                }
            });
            dialog.setSearchUserItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The user comes from the dialog's own adapter, since positions here count
                    // search results and not rows of the main list.
                    showUserMenu((BaseUser) parent.getAdapter().getItem(position));
                }
            });
            searchDialog = dialog;
        }
        searchDialog.setToolBarHeight();
        searchDialog.show();
    }

    private void showUserMenu(BaseUser user) {
        new UserMenuDialog(getContext(), user).show(ScreenUtils.isPortrait(getContext()));
    }

    private void setToolBarHeight() {
        ViewGroup.LayoutParams params = userToolbar.getLayoutParams();
        // Portrait uses toolbarHeight and landscape uses toolbarHeightLand. getDimension gives
        // pixels as a float, and the cast drops the fraction, so 56.7 becomes 56.
        params.height = (int) getResources().getDimension(ScreenUtils.isPortrait(getContext())
                ? R.dimen.toolbarHeight : R.dimen.toolbarHeightLand);
        userToolbar.setLayoutParams(params);
    }
}
