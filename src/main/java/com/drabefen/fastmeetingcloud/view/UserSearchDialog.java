/*
 * Full-screen dialog for searching users. The constructor inflates the layout, binds the views and
 * wires up the back and search buttons. Tapping search hides the keyboard and passes the typed
 * keyword to an ISearchClickListener. The caller runs the search and sends results back through
 * refreshSearchUserList or showMatchEmptyToast, and handles row taps through
 * setSearchUserItemClickListener. The soft keyboard opens shortly after show and closes on dismiss
 * or when the window loses focus.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.UserListAdapter;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;

public class UserSearchDialog extends FullScreenWithStatusBarDialog implements View.OnClickListener {

    @BindView(R.id.back_imageview)
    TextView backImageView;

    @BindView(R.id.search_keyword_edittext)
    EditText searchKeywordEditText;

    @BindView(R.id.right_one_imageview)
    TextView searchImageView;

    @BindView(R.id.attend_listview)
    ListView userListView;

    @BindView(R.id.nav_toolbar)
    RelativeLayout navToolbar;

    private UserListAdapter searchedAdapter;
    private ISearchClickListener searchClickListener;

    public UserSearchDialog(Context context) {
        super(context, R.style.dialog_screen_with_status_bar_color_accent_white_style);
        setContentView(R.layout.dialog_user_search);
        // Binding has to come after setContentView and before initViews, because initViews sets
        // the adapter on the bound ListView.
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        // The adapter starts with an empty list, and results reach it only through
        // refreshSearchUserList.
        searchedAdapter = new UserListAdapter(getContext(), new ArrayList<>());
        userListView.setAdapter(searchedAdapter);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        searchImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                dismiss();
                break;
            case R.id.right_one_imageview:
                SystemUtils.hideSoftInput(getContext(), searchImageView);
                if (searchClickListener != null) {
                    // The keyword is passed as typed, without trimming, so an empty field gives an
                    // empty string. With no listener set, the tap only hides the keyboard.
                    searchClickListener.onSearchClick(searchKeywordEditText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        delayShowSoftInputAfterShow();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit text is still attached to
        // the window.
        SystemUtils.hideSoftInput(getContext(), searchKeywordEditText);
        super.dismiss();
    }


    /**
     * Picks toolbarHeight in portrait and toolbarHeightLand otherwise. The pixel dimension is
     * truncated to int, so 56.7 becomes 56.
     */
    public void setToolBarHeight() {
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams layoutParams = navToolbar.getLayoutParams();
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.toolbarHeight);
            navToolbar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = navToolbar.getLayoutParams();
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.toolbarHeightLand);
            navToolbar.setLayoutParams(layoutParams);
        }
    }

    public void setSearchUserItemClickListener(AdapterView.OnItemClickListener listener) {
        userListView.setOnItemClickListener(listener);
    }

    public void setSearchClickListener(ISearchClickListener clickListener) {
        searchClickListener = clickListener;
    }

    public void refreshSearchUserList(ArrayList<BaseUser> searchedUser) {
        searchedAdapter.updateDataAndNotifyDataChanged(searchedUser);
    }


    public void showMatchEmptyToast() {
        ToastUtils.shortToast(R.string.search_user_unfit);
    }


    /**
     * Opens the keyboard 200 ms after show so the request runs once the dialog window is up. new
     * Handler() binds to the calling thread's Looper, so show must run on a thread that has one,
     * normally the UI thread.
     */
    private void delayShowSoftInputAfterShow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showSoftInput(getContext(), searchKeywordEditText);
            }
        }, 200);
    }

    /**
     * Hides the keyboard whenever the dialog loses window focus, for example when another window
     * covers it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            SystemUtils.hideSoftInput(getContext(), searchKeywordEditText);
        }
    }

    /**
     * Implemented by the caller to run the actual search for the keyword.
     */
    public interface ISearchClickListener {
        void onSearchClick(String keyword);
    }
}
