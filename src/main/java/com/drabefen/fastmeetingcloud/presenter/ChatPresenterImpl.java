package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.ChatEvent;
import com.drabefen.fastmeetingcloud.contract.IChatFragmentContract;
import com.drabefen.fastmeetingcloud.model.DetailMsg;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.ChatModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat pop presenter. It listens to the room's chat from its construction on: every message
 * goes to the list, and messages received while the pop is hidden are counted as unread
 * (event 102 carries the count; showing the pop resets it to 0).
 */
public class ChatPresenterImpl implements IChatFragmentContract.IChatPresenter, Observer {

    private final IChatFragmentContract.IChatView view;
    private final ChatModel chatModel;
    private int unreadCount = 0;
    /** Set once the fragment has built its list from getChatMsgs. */
    private boolean listBuilt = false;

    public ChatPresenterImpl(IChatFragmentContract.IChatView view) {
        this.view = view;
        chatModel = ChatModel.getInstance();
        chatModel.addObserver(this);
        view.setPresenter(this);
    }

    /**
     * Runs before the fragment builds its list, so only the input is set up here.
     */
    @Override
    public void start() {
        view.setInputTextViewState(chatModel.isChatEnable());
        view.setSendMsgButtonState(false);
    }

    @Override
    public void onStop() {
        chatModel.deleteObserver(this);
    }

    @Override
    public void onResume() {
        if (view.isActive()) {
            onChatViewVisible();
        }
    }

    @Override
    public void onChatViewVisible() {
        unreadCount = 0;
        EventBus.getDefault().post(new ChatEvent(102, 0));
        view.setInputTextViewState(chatModel.isChatEnable());
        view.setSendMsgButtonState(chatModel.isChatEnable() && !view.getInputText().trim().isEmpty());
        view.setMsgListToBottom();
    }

    @Override
    public void onBack() {
        view.hideSoftInput();
        EventBus.getDefault().post(new BaseDto(215));
    }

    /**
     * Empty or blank text is refused; without a network the user is told; while chat is
     * forbidden the input is shown disabled. A sent message comes back through the model.
     */
    @Override
    public void onSendMsg(long userId, String msg) {
        if (msg == null || msg.trim().isEmpty()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            view.showNetworkDisableToast();
            return;
        }
        if (chatModel.sendMsg(userId, msg)) {
            view.setInputText("");
        } else {
            view.setInputTextViewState(false);
        }
    }

    @Override
    public List<DetailMsg> getChatMsgs() {
        List<DetailMsg> msgs = new ArrayList<>();
        for (ChatMsgInfo info : chatModel.getChatMsgs()) {
            msgs.add(toDetailMsg(info));
        }
        listBuilt = true;
        return msgs;
    }

    @Override
    public void onInputMsg(String msg) {
        view.setSendMsgButtonState(chatModel.isChatEnable() && !msg.trim().isEmpty());
    }

    @Override
    public void onMsgListScroll(boolean isScrolling) {
        if (isScrolling) {
            view.hideSoftInput();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        DetailMsg msg = toDetailMsg((ChatMsgInfo) data);
        boolean isOut = msg.msgType == DetailMsg.TYPE_MSG_OUT;
        // Before the fragment has built its list, the message is read from the model then.
        if (listBuilt) {
            view.showMsgToList(isOut, msg);
        }
        if (!isOut && !view.isActive()) {
            unreadCount++;
            EventBus.getDefault().post(new ChatEvent(102, unreadCount));
        }
    }

    private DetailMsg toDetailMsg(ChatMsgInfo info) {
        boolean isOut = info.srcUserID == UserManager.getInstance().getLocalUserID();
        BaseUser sender = UserModel.getInstance().getUserById(info.srcUserID);
        String nickName = sender != null ? sender.getNickName() : String.valueOf(info.srcUserID);
        return new DetailMsg(info, nickName, nickName,
                isOut ? DetailMsg.TYPE_MSG_OUT : DetailMsg.TYPE_MSG_IN);
    }
}
