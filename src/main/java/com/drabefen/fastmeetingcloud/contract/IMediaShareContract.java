package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.manager.share.MediaShareView;

/**
 * Media share screen: the view shows the shared video or its audio picture, the presenter starts
 * and stops the streams.
 */
public class IMediaShareContract {

    public interface IMediaShareView extends IBaseView<IMediaSharePresenter> {

        void setSurfaceViewVisible(int visibility);

        MediaShareView getSurfaceView();

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * true shows the audio picture, false the video one.
         */
        void setIsAudio(boolean isAudio);

        void setPauseState(boolean isPause);
    }

    public interface IMediaSharePresenter extends IBasePresenter {

        /**
         * A tap on the shared picture.
         */
        void onClick();

        /**
         * The render of this user drew its first frame.
         */
        void notifyLoadingFinishByUserID(long userID, long renderID);
    }
}
