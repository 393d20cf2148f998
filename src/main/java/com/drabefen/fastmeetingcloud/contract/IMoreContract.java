/*
 * Pairs a view that switches the share and main-speaker rows and opens the meeting info or an
 * invite with a presenter that receives the pop's taps, resumes and visibility changes.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;

/**
 * The More pop: main speaker, meeting info, invite and settings.
 */
public class IMoreContract {

    public interface IMoreView extends IBaseView<IMorePresenter> {

        void setShareLayoutEnable(boolean enabled);

        void setMainSpeakerLayoutVisibility(boolean visible);

        void setShareLayoutVisibility(boolean visible);

        /**
         * The main-speaker row has three looks, none, wait and done, each set by its own call.
         */
        void setMainSpeakerLayoutNone();

        void setMainSpeakerLayoutWait();

        void setMainSpeakerLayoutDone();

        void showMeetingInfo();

        void showShare(String attendUrl);
    }

    public interface IMorePresenter extends IBasePresenter {

        void onMainSpeaker();

        void onBack();

        void onMeetingInfo();

        void onShare();

        void onResume();

        /**
         * Tells the presenter whether the pop is now shown or hidden.
         */
        void onMoreViewVisible(boolean visible);
    }
}
