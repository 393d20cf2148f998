package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.manager.share.WhiteBoard;

/**
 * Whiteboard layout: the view shows the active board and its title, the presenter follows the
 * boards of the room.
 */
public class IWhiteBoardContract {

    public interface IWhiteBoardView extends IBaseView<IWhiteBoardPresenter> {

        boolean isHidden();

        void refreshWhiteBoardView();

        /**
         * true leaves room for the expanded strip of small videos.
         */
        void setObstacleNeedShow(boolean isShow);

        void showLoadingDialog();

        void dismissLoadingDialog();

        void changeWhiteBoard(WhiteBoard whiteBoard);

        void updateWhiteBoardTitle(String title);

        void setWhiteBoardLayoutVisible(int visibility);
    }

    public interface IWhiteBoardPresenter extends IBasePresenter {

        void initWhiteBoardModel();

        /**
         * A tap on the board.
         */
        void onClick();
    }
}
