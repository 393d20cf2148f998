package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.manager.share.WhiteBoard;

/**
 * Marking a board: the view draws on the shown board, the presenter follows that board.
 */
public class IMarkWhiteBoardContract {

    public interface IMarkWhiteBoardView extends IBaseView<IMarkWhiteBoardPresenter> {

        void refreshWhiteBoardView();

        void stopDraw(boolean canSendToRemoteSide);
    }

    public interface IMarkWhiteBoardPresenter extends IBasePresenter {

        /**
         * The board shown in the room, or null.
         */
        WhiteBoard getWhiteBoard();
    }
}
