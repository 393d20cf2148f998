package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.share.DocManager;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.nativeapi.adaptor.FileListItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The room's documents. A folder opens in the list; a file is shared as a new whiteboard
 * (event 101 with its guid) and the list closes (216). The fragment never calls start(), so the
 * presenter follows the room's document changes from its construction.
 */
public class FileListPresenterImpl implements IFileListContract.IFileListPresenter,
        DocManager.DocListListener {

    private final IFileListContract.IFileListView view;

    public FileListPresenterImpl(IFileListContract.IFileListView view) {
        this.view = view;
        view.setPresenter(this);
        DocManager.addDocListListener(this);
    }

    @Override
    public void start() {
        DocManager.addDocListListener(this);
    }

    @Override
    public void onStop() {
        DocManager.removeDocListListener(this);
    }

    @Override
    public void exitFileList() {
        EventBus.getDefault().post(new BaseDto(216));
    }

    @Override
    public void openFile(FileListItem fileListItem) {
        if (fileListItem.isDir) {
            view.updateAdapter(fileListItem.guid);
        } else if (WhiteBoardManager.isFull()) {
            view.showToast(BaseApplication.getContext().getString(R.string.whiteBoardNum));
        } else {
            EventBus.getDefault().post(new BaseDto(101, fileListItem.guid));
            exitFileList();
        }
    }

    @Override
    public void onDocListChanged() {
        view.updateAdapter(null);
    }
}
