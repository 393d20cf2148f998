/*
 * Lets the user type a room number and a nickname and join that meeting, with both fields
 * prefilled from the values LoginHelper stored on the previous join. One shared text watcher
 * enables the join button only when the room number has at least five characters and the nickname
 * is neither empty nor all spaces. Pressing join checks the network, passes the room number as a
 * long and the nickname to LoadingActivity, and finishes this screen. It then stores the typed
 * values for next time. The back button and the back key both finish with the same slide
 * transition.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.wbtech.ums.UmsAgent;

public class JoinRoomActivity extends LinkEnterFinishActivity implements
        View.OnClickListener {

    private final String TAG = JoinRoomActivity.class.getSimpleName();

    /**
     * 顶部返回按钮
     */
    private Button btnBack;
    /**
     * 加入会议按钮
     */
    private Button btnJoinMeeting;
    /**
     * 输入房间号的输入框
     */
    private TextInputEditText edtTxtRoomId;
    /**
     * 输入昵称的输入框
     */
    private TextInputEditText edtTxtNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout id is handed to DeviceUtil.setScreenOrient; no other call in this class sets
        // the layout before the views are looked up in initView.
        DeviceUtil.setScreenOrient(this, R.layout.activity_join_room);
        HstActivityManager.getInstance().addActivity(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with addActivity in onCreate, so HstActivityManager is told when this screen is
        // destroyed.
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnJoinMeeting = findViewById(R.id.btn_join_meeting);
        edtTxtRoomId = findViewById(R.id.edtTxt_room_id);
        edtTxtNickname = findViewById(R.id.nick_name_edittext);

        // The nickname's maximum length depends on the server: 20 characters when isCurFMServer()
        // is true, 63 otherwise.
        if (ServerManager.getInstance().isCurFMServer()) {
            edtTxtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            edtTxtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
        }
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnJoinMeeting.setOnClickListener(this);
        // Both fields share one watcher because the join button depends on both of them, so a
        // change in either re-checks the pair.
        edtTxtRoomId.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(new DropTextWatcher(edtTxtNickname));

        edtTxtRoomId.setOnFocusChangeListener(mFocusChangeListener);
        edtTxtNickname.setOnFocusChangeListener(mFocusChangeListener);

        // Prefilling runs after the watchers are attached, so setText fires afterTextChanged and
        // the join button starts enabled or disabled to match the restored values.
        setRoomIdAndNickNameText();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.activity_translate8,
                        R.anim.activity_translate7);
                break;
            case R.id.btn_join_meeting:
                // The event is reported before any check, so it is counted even when the network
                // check then stops the join.
                UmsAgent.onEvent(this, "meeting_join_ok");

                // 隐藏键盘
                SystemUtils.hideSoftInput(this, v);
                // startJoinMeeting may call finish(), but the fields stay readable, so the values
                // are still saved below, even when the network check stopped the join.
                startJoinMeeting();

                saveJoinInfo(edtTxtNickname.getText().toString(), edtTxtRoomId.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 获取上次保存的房间号和昵称并显示
     */
    private void setRoomIdAndNickNameText() {
        // 获取记录的房间号和昵称
        String[] roomIdAndNickName = LoginHelper.getRoomNumAndNickname();

        // 设置记录的房间号和昵称
        edtTxtNickname.setText(roomIdAndNickName[1]);
        // Index 0 is the room number and index 1 the nickname, the same order in which
        // saveJoinInfo passes them to saveRoomNumAndNickname.
        edtTxtRoomId.setText(roomIdAndNickName[0]);

        UiHelper.setEditTextSelectionToEnd(edtTxtRoomId);

    }

    /**
     * 输入框焦点变化时将光标移到末尾
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // The cast holds because initData attaches this listener only to the two
            // TextInputEditText fields.
            UiHelper.setEditTextSelectionToEnd((EditText) v);
        }
    };

    private TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: room "1234" (4 characters) fails the first check. Room "12345" with a
            // nickname that InputUtil.isAllSpace reports as all spaces fails the second check.
            // Room "12345" with nickname "ab" enables the button.
            boolean isOK = true;
            if(edtTxtRoomId.length() < 5){
                isOK = false;
            }

            if(edtTxtNickname.length() < 1 || InputUtil.isAllSpace(edtTxtNickname.getText().toString())){
                isOK = false;
            }

            if(isOK) {
                btnJoinMeeting.setEnabled(true);
            } else {
                btnJoinMeeting.setEnabled(false);
            }
        }
    };

    /**
     * 判断是否有网络连接，有则进入加载界面加入会议
     */
    private void startJoinMeeting() {

        // With no network, only a toast is shown here; onClick still saves the typed values
        // afterwards.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtils.shortToast(getString(R.string.netError));
            return;
        }

        String roomId = edtTxtRoomId.getText().toString();
        String nickname = edtTxtNickname.getText().toString();

        // This repeats the watcher's gate. roomId is parsed to a long, so LoadingActivity receives
        // a long extra under "roomId", with an action string marking this join path.
        if (!(TextUtils.isEmpty(roomId)) && !(TextUtils.isEmpty(nickname))) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("roomId", Long.parseLong(roomId));
            intent.putExtra("nickname", nickname);
            intent.setAction("INTENT_ACTION_ROOM_LIST_JOIN_MEETING");
            startActivity(intent);
            // Finishing takes this screen off the back stack, so leaving the loading screen does
            // not return here.
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back-key event is handled; repeats from a held key (repeat count above 0)
        // go to super. Like the back button, it finishes with the same transition and returns true
        // to mark the event consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8,
                    R.anim.activity_translate7);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 保存加入会议时输入的房间号和昵称
     *
     * @param nickName        昵称
     * @param roomID       房间号
     */
    private void saveJoinInfo(String nickName, String roomID) {

        // Nulls become empty strings, so LoginHelper always receives non-null values. The save
        // call takes the room number first, the reverse of this method's parameter order.
        if (roomID == null) {
            roomID = "";
        }
        if (nickName == null) {
            nickName = "";
        }

        LoginHelper.saveRoomNumAndNickname(roomID, nickName);
    }

}
