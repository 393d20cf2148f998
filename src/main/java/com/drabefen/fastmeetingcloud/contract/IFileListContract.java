package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.nativeapi.adaptor.FileListItem;

/**
 * The room's documents: the view lists a folder, the presenter opens folders and files.
 */
public class IFileListContract {

    public interface IFileListView extends IBaseView<IFileListPresenter> {

        /**
         * Lists the folder with this guid; null lists the current folder again.
         */
        void updateAdapter(String parentGuid);

        void showToast(String toast);
    }

    public interface IFileListPresenter extends IBasePresenter {

        void exitFileList();

        void openFile(FileListItem fileListItem);
    }
}
