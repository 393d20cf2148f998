/*
 * Shows the document directory listing in a ListView and lets the user move down and back up the
 * directory tree, handing file opening and exit to a presenter. onCreateView fills the adapter
 * from DocManager with the root directory's entries and wires the two buttons and the row clicks.
 * currentDirGuid holds the directory on screen: updateAdapter changes it and reloads the list, and
 * the back button moves it to the parent entry's guid. Each time the fragment is shown again it
 * returns to the root and scrolls to the top. The toolbar height follows portrait or landscape
 * dimens on phones at start-up and on every configuration change.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.FileListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.share.DocManager;
import com.drabefen.nativeapi.adaptor.FileListItem;

/**
 * 文档列表显示
 */
public class FileListFragment extends BaseFragment implements IFileListContract.IFileListView, View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.file_list_back_btn)
    Button backButton;

    @BindView(R.id.file_list_close_btn)
    Button closeButton;

    @BindView(R.id.file_list)
    ListView docsListView;

    @BindView(R.id.file_list_title_tv)
    TextView titleTextView;

    @BindView(R.id.file_list_toolbar)
    Toolbar fileListToolbar;

    private FileListAdapter listAdapter;
    private IFileListContract.IFileListPresenter fileListPresenter;
    /**
     * Guid of the directory whose entries are listed; it is set to the root here, again in
     * initAdapter, and again whenever the fragment is shown.
     */
    private String currentDirGuid = DocManager.getRootDirGuid();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init steps run only after the base class has returned the view, because
        // initValues and initListeners use the list, the toolbar and the buttons.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_file_list, null);
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initValues() {
        initAdapter();
        docsListView.setAdapter(listAdapter);
        // At start-up only phones get the orientation-dependent toolbar height;
        // onConfigurationChanged applies it on any device after a rotation.
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        docsListView.setOnItemClickListener(this);
    }

    /**
     * 初始化 adapter
     */
    private void initAdapter() {
        // 获取界面列表
        DocManager.getCurDocList(DocManager.NULL_GUID);
        // 获取当前目录的 guid
        currentDirGuid = DocManager.getRootDirGuid();
        // The adapter is created once with the root's entries; later directory changes go through
        // updateAdapter and do not replace it.
        listAdapter = new FileListAdapter(getActivity(), DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Example: inside a subfolder whose guidParent is the root, one press shows the root's
            // entries, and a second press, with currentDirGuid now equal to the root, exits the
            // list.
            case R.id.file_list_back_btn:
                // 返回按钮的处理
                if (currentDirGuid == null || currentDirGuid.equals(DocManager.getRootDirGuid())
                        || currentDirGuid.equals(DocManager.NULL_GUID)) {
                    // 如果当前是根目录，或者当前目录还未初始化，则直接退出文档列表
                    fileListPresenter.exitFileList();
                } else {
                    // 获取当前目录的父目录
                    FileListItem fileListItem = DocManager.getFileListItem(currentDirGuid);
                    // 更新列表
                    updateAdapter(fileListItem.guidParent);
                }
                break;
            case R.id.file_list_close_btn:
                // 关闭文档列表
                fileListPresenter.exitFileList();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again always restarts at the root directory, so a subfolder left
        // open earlier is not restored.
        if (!hidden) {
            // 当前列表显示出来时
            // 更新到根目录
            updateAdapter(DocManager.getRootDirGuid());
            // 同时当前列表滑动到列表的顶部
            if (listAdapter.getAdapterData() != null && listAdapter.getAdapterData().size() > 0) {
                // The size check above skips the scroll when the data is null or empty.
                docsListView.setSelection(0);
            }
        }
    }

    /**
     * 屏幕翻转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
    }

    /**
     * 根据横竖屏设置toolBar的高度
     */
    private void setToolBarHeight() {
        // Portrait uses toolbarHeight and landscape uses toolbarHeightLand; getDimension returns
        // pixels as a float, and the int cast truncates them.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams layoutParams = fileListToolbar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            fileListToolbar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = fileListToolbar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            fileListToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开文档
        // position indexes the adapter data directly, which works because no header views are
        // added to this ListView.
        fileListPresenter.openFile(listAdapter.getAdapterData().get(position));
    }

    @Override
    public void setPresenter(IFileListContract.IFileListPresenter presenter) {
        // The presenter has to be set before any click arrives, since onClick and onItemClick call
        // fileListPresenter without a null check.
        fileListPresenter = presenter;
    }

    /**
     * A null guid keeps the current directory and only reloads its entries from DocManager, so
     * callers can refresh the list without changing folder.
     */
    @Override
    public void updateAdapter(String parentGuid) {
        // 如果传入的 guid 不为 null，则更新当前目录
        if (parentGuid != null) {
            currentDirGuid = parentGuid;
        }
        listAdapter.updateDataAndNotifyDataChanged(DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.shortToast(getActivity(), toast);
    }
}
