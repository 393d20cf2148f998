package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.fastmeetingcloud.model.DetailMsg;

import java.util.List;

/**
 * Chat pop: the view lists the messages and holds the input, the presenter sends and receives.
 */
public class IChatFragmentContract {

    public interface IChatView extends IBaseView<IChatPresenter> {

        /**
         * false while the chat pop is hidden.
         */
        boolean isActive();

        void showMsgToList(boolean forceToMsgListEnd, DetailMsg msg);

        void showMsgsToList(List<DetailMsg> msgs);

        void setInputText(String msg);

        void setSendMsgButtonState(boolean isEnable);

        void setInputTextViewState(boolean isChatEnable);

        void hideSoftInput();

        void setMsgListToBottom();

        String getInputText();

        void showNetworkDisableToast();
    }

    public interface IChatPresenter extends IBasePresenter {

        void onResume();

        void onChatViewVisible();

        void onBack();

        void onSendMsg(long userId, String msg);

        /**
         * The messages so far, as a list of the caller's own.
         */
        List<DetailMsg> getChatMsgs();

        void onInputMsg(String msg);

        void onMsgListScroll(boolean isScrolling);
    }
}
