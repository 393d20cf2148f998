package com.drabefen.fastmeetingcloud.contract;

import android.view.SurfaceView;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;

/**
 * <p>
 *      IShareScreenContract 共享桌面的 MVP 模式
 *           -- IShareScreenView ： 视图
 *           -- IShareScreenPresenter ： 共享桌面的业务逻辑层
 *
 */

public class IShareScreenContract {

    public interface IShareScreenView extends IBaseView<IShareScreenPresenter> {

        /**
         * 设置共享视频的界面
         * @param surfaceView 视频的显示组件
         */
        void setSurfaceView(SurfaceView surfaceView);

        /**
         * 设置 SurfaceView 的可见性
         *
         *   {@link android.view.View#VISIBLE};
         *   {@link android.view.View#INVISIBLE};
         *   {@link android.view.View#GONE};
         *
         * @param visibility {@link android.view.View View}
         */
        void setSurfaceViewVisibility(int visibility);

        /**
         * 显示加载框
         */
        void showLoadingDialog();

        /**
         * 关闭加载框
         */
        void dismissLoadingDialog();

        /**
         * 更新白板的名字
         * @param boardName 白板的名字
         */
        void updateWhiteBoardTitle(String boardName);
    }

    public interface IShareScreenPresenter extends IBasePresenter {

        /**
         * Activity 生命周期 onResume() 调用
         */
        void onResume();

        /**
         * Activity 生命周期 onPause() 调用
         */
        void onPause();
    }
}
