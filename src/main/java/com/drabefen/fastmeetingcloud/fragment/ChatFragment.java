/*
 * Runs the in-meeting chat screen: a message list, an input box and a send button, driven by a
 * presenter. The presenter must be set through setPresenter before onCreateView, because view
 * creation calls presenter.start and takes the initial messages from it. Sending, going back,
 * typing, scrolling and the fragment becoming visible are all forwarded to the presenter. The
 * presenter calls back through the view methods to append messages, enable or disable input, and
 * scroll. Scrolling to the bottom goes through a Handler message so that repeated requests
 * collapse into one. A new message pulls the list down only if the list was already at its end or
 * the caller forces it.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ChatMsgAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IChatFragmentContract;
import com.drabefen.fastmeetingcloud.model.DetailMsg;
import com.drabefen.fastmeetingcloud.util.ScreenUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.model.ChatModel;
import com.drabefen.manager.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatFragment extends BaseFragment implements View.OnClickListener,
        CustomAdapter.LayoutView, IChatFragmentContract.IChatView {
    private static final String TAG = "ChatFragment";
    /**
     * These fields are assigned by ChatFragment_ViewBinding, which is why they are not private.
     * initViews and the later setup steps use them right after super.onCreateView, so binding must
     * already be done by then.
     */
    @BindView(R.id.send_msg_imagebutton)
    TextView sendMsgImageButton;
    @BindView(R.id.msg_edittext)
    EditText msgEditText;
    @BindView(R.id.msg_listview)
    ListView msgListView;
    @BindView(R.id.back_imageview)
    TextView backImageView;
    @BindView(R.id.title_textview)
    TextView titleTextView;
    @BindView(R.id.nav_toolbar)
    Toolbar chatToolBar;
    /**
     * Set only through setPresenter. onCreateView, configMsgListView and every listener call it,
     * so it must be non-null before the view is created.
     */
    private IChatFragmentContract.IChatPresenter presenter;
    /**
     * Built in configMsgListView over the presenter's message list; setView and the scroll handler
     * both read it.
     */
    private ChatMsgAdapter chatMsgAdapter;
    /**
     * Created in initValues, so it is null until the view exists; setMsgListToBottom depends on
     * it.
     */
    private MsgHandler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "chatFragment onCreateView called");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 初始化数据
        presenter.start();
        // The order matters here. presenter.start runs before configMsgListView asks for
        // getChatMsgs, and initValues creates the handler before initListeners attaches anything
        // that can lead to setMsgListToBottom.
        initViews(view);
        initValues();
        initListeners();
        LogUtil.i(TAG, "return the view");
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent, so the layout_ attributes on the root of fragment_chat are not
        // applied against container.
        return inflater.inflate(R.layout.fragment_chat, null);
    }

    @Override
    protected void initViews(View view) {
        titleTextView.setText(R.string.top_title_chat);
    }

    @Override
    protected void initValues() {
        configMsgListView();
        handler = new MsgHandler(this);
        // On phones the toolbar height is set for the current orientation at creation.
        // onConfigurationChanged sets it again on every rotation, whatever the device type.
        if (ScreenUtils.isPhone()){
            setToolBarHeight();
        }
    }

    @Override
    protected void initListeners() {
        sendMsgImageButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        msgEditText.addTextChangedListener(new MsgTextWatcher());
        msgListView.setOnScrollListener(new MsgListViewScrollListener());
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard when a touch on the list ends. Returning false leaves the
                // event to the list, so scrolling and item handling still run.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    SystemUtils.hideSoftInput(getContext(), view);
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is reported; hiding the fragment tells the presenter nothing.
        if (!hidden) {
            presenter.onChatViewVisible();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imageview:
                presenter.onBack();
                break;
            case R.id.send_msg_imagebutton:
                // Sends the box's current text with ChatModel.USER_ID_SEND_MSG_TO_ALL as the
                // target id; this method does not clear the box.
                presenter.onSendMsg(ChatModel.USER_ID_SEND_MSG_TO_ALL, msgEditText.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(IChatFragmentContract.IChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Follows isVisible, so a hidden or detached fragment counts as inactive.
        return isVisible();
    }

    @Override
    public void showMsgToList(boolean forceToMsgListEnd, DetailMsg msg) {
        // Passing null for msgs makes refreshMsgListView append just this one message.
        refreshMsgListView(forceToMsgListEnd, msg, null);
    }

    @Override
    public void showMsgsToList(List<DetailMsg> msgs) {
        // A batch never forces a scroll; the list follows it only if it was already at the end.
        refreshMsgListView(false, null, msgs);
    }

    @Override
    public void setInputText(String msg) {
        msgEditText.setText(msg);
    }

    @Override
    public void setSendMsgButtonState(boolean isEnable) {
        sendMsgImageButton.setEnabled(isEnable);
    }

    @Override
    public void setInputTextViewState(boolean isChatEnable) {
        // Disabling chat also discards any draft and shows the forbidden hint. Enabling it removes
        // the hint but does not bring back the text.
        if (isChatEnable) {
            msgEditText.setHint("");
            msgEditText.setEnabled(true);
        } else {
            msgEditText.setText("");
            msgEditText.setHint(R.string.chat_all_forbid);
            msgEditText.setEnabled(false);
        }
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(msgListView.getWindowToken(), 0);
        }
    }

    @Override
    public void setMsgListToBottom() {
        // Any pending scroll is removed before a new one is queued, so a burst of calls gives a
        // single scroll. That scroll runs after the current work on the handler's thread, when the
        // adapter change has already been applied.
        handler.removeMessages(MsgHandler.SCROLL_MSG_LIST_BOTTOM);
        handler.sendEmptyMessage(MsgHandler.SCROLL_MSG_LIST_BOTTOM);
    }

    @Override
    public String getInputText() {
        return msgEditText.getText().toString();
    }

    @Override
    public void showNetworkDisableToast() {
        ToastUtils.shortToast(R.string.nonet_title);
    }

    private void setToolBarHeight() {
        // Picks the portrait or landscape dimension for the current orientation. The existing
        // layout params object is changed and then set back so that the toolbar lays itself out
        // again.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams params = chatToolBar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            chatToolBar.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = chatToolBar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            chatToolBar.setLayoutParams(params);
        }
    }

    @Override
    public View setView(int position, View layoutView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated, tagged with its holder and disabled only when no recycled view is
        // passed in; a recycled row reuses the holder from its tag.
        if (layoutView == null) {
            layoutView = loadMsgListItemView(position);
            viewHolder = new ViewHolder(layoutView);
            layoutView.setTag(viewHolder);
            layoutView.setEnabled(false);
        } else {
            viewHolder = (ViewHolder) layoutView.getTag();
        }
        DetailMsg detailMsg = chatMsgAdapter.getItem(position);
        viewHolder.msgTitle.setText(detailMsg.msgTitle);
        viewHolder.msgContent.setText(detailMsg.msgContent);

        return layoutView;
    }

    /**
     * 加载 聊天消息列表 item 根据消息发送方的不同，采用不同的item布局
     */
    private View loadMsgListItemView(int position) {
        View layoutView;
        // TYPE_MSG_IN rows use the left layout and every other type uses the right one.
        if (chatMsgAdapter.getItemViewType(position) == DetailMsg.TYPE_MSG_IN) {
            layoutView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.chatting_item_msg_text_left, null);
        } else {
            layoutView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.chatting_item_msg_text_right, null);
        }
        return layoutView;
    }

    private void configMsgListView() {
        chatMsgAdapter = new ChatMsgAdapter(presenter.getChatMsgs());
        chatMsgAdapter.setLayoutView(this);
        msgListView.setAdapter(chatMsgAdapter);
        // Selects the last row so the screen opens at the end of the list. With an empty list the
        // index is -1.
        msgListView.setSelection(msgListView.getCount() - 1);
    }

    /**
     * 更新聊天消息列表指定msg 或者更新全部聊天消息
     *
     * @param forceToListEnd 指定将list滑动到末尾
     * @param msg            需要添加到list中的某一条聊天消息
     * @param msgs           需要添加到list中的聊天消息列表
     */
    private void refreshMsgListView(boolean forceToListEnd, DetailMsg msg, List<DetailMsg> msgs) {
        // The end check must run before the data changes. For example, with 10 rows and row 9 as
        // the last visible one the list is at its end; after one is added, the count is 11 and row
        // 9 no longer matches.
        boolean reachedListViewEnd = isReachedListEnd();
        if (msgs == null) {
            chatMsgAdapter.addData(msg);
        } else {
            chatMsgAdapter.addDatas(msgs);
        }
        chatMsgAdapter.notifyDataSetChanged();
        setListPosition(forceToListEnd, reachedListViewEnd);
    }

    /**
     * 判断list是否到达底部
     *
     * @return 是否到达底部
     */
    private boolean isReachedListEnd() {
        // True when the last visible position equals count - 1, for example row 9 visible in a
        // list of 10.
        boolean isReachedEnd = msgListView.getLastVisiblePosition() == msgListView.getCount() - 1;
        LogUtil.i(TAG, "msgListView.getLastVisiblePosition = "
                + msgListView.getLastVisiblePosition());
        LogUtil.i(TAG, "msgListView.getCount = " + msgListView.getCount());
        return isReachedEnd;

    }

    /**
     * 更新聊天消息列表，并根据具体情况确定是否需要把list滑动到底部
     *
     * @param forceToListEnd       是否指定需要把list滑动到底部
     * @param reachedListViewEnd 是否需要把list滑动到底部
     */
    private void setListPosition(boolean forceToListEnd, boolean reachedListViewEnd) {
        // 指定滑动到底部或聊天消息列表已在底部
        if (forceToListEnd || reachedListViewEnd) {
            setMsgListToBottom();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在handler中使用弱引用，防止内存泄露
     */
    static class MsgHandler extends Handler {
        /**
         * The only message code. setMsgListToBottom removes it before sending it again, so at most
         * one is queued.
         */
        static final int SCROLL_MSG_LIST_BOTTOM = 1;
        private WeakReference<ChatFragment> chatFragment;

        private MsgHandler(ChatFragment fragment) {
            chatFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_MSG_LIST_BOTTOM:
                    handleScrollMsgListToBottomEvent();
                    break;
                default:
                    break;
            }
        }

        private void handleScrollMsgListToBottomEvent() {
            ChatFragment tempFragment = chatFragment.get();
            // Does nothing if the fragment has been collected or is not visible. The target index
            // comes from the adapter count at the moment the message runs, not from the count when
            // it was sent.
            if (tempFragment != null && tempFragment.isVisible()) {
                tempFragment.msgListView.setSelection(tempFragment.chatMsgAdapter.getCount() - 1);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_chatobj)
        TextView msgTitle;
        @BindView(R.id.tv_chatcontent)
        TextView msgContent;

        ViewHolder(View view) {
            // Binds through ChatFragment$ViewHolder_ViewBinding, so the row layout must contain
            // both tv_chatobj and tv_chatcontent.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 监听消息输入框内容变化
     */
    private class MsgTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i(TAG, "beforeTextChanged S = " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i(TAG, "onTextChanged S = " + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i(TAG, "afterTextChanged S = " + s.toString());
            // Each edit passes the whole current text to the presenter. setText calls from
            // setInputText and setInputTextViewState also reach here.
            presenter.onInputMsg(s.toString());

        }
    }

    /**
     * 消息列表滑动监听
     */
    private class MsgListViewScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // Any state other than idle, such as touch scrolling or a fling, is reported as
            // scrolling.
            presenter.onMsgListScroll(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
