package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;

/**
 * <p>
 *      ISwitchWhiteBoardContract 切换白板的 MVP 模式
 *          -- ISwitchWhiteBoardView ： 视图
 *          --  ISwitchWhiteBoardPresenter ： 业务逻辑层
 *
 */

public class ISwitchWhiteBoardContract {

    public interface  ISwitchWhiteBoardView extends IBaseView<ISwitchWhiteBoardPresenter> {

        /**
         * 界面层 是否显示
         * @return true: 显示 false: 不显示
         */
        boolean isHidden();

        /**
         * 设置是否为音频
         * @param isAudio 是否为音频
         */
        void setIsAudio(boolean isAudio);

        /**
         * 由Presenter更新界面
         */
        void updateAdapterData();

        /**
         * presenter 告知 Activtiy 更新显示的白板
         * @param whiteBoardId 白板的 id
         */
        void refreshWhiteBoard(long whiteBoardId);
    }

    public interface ISwitchWhiteBoardPresenter extends IBasePresenter {

        /**
         * 选择共享桌面
         */
        void selectShareScreen();

        /**
         * 选择共享音视频
         */
        void selectMediaShare();

        /**
         * 选择对应的白板
         * @param whiteBoardId 白板的 id
         */
        void selectWhiteBoard(long whiteBoardId);

        /**
         * 关闭白板
         * @param whiteBoardId 关闭的白板 id
         */
        void closeWhiteBoard(long whiteBoardId);
    }
}
