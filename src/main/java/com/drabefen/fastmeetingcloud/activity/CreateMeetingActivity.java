/*
 * Lets the user create a new meeting room or edit the one held in GlobalData, with the mode chosen
 * by the launching intent's action in dealIntent. Every text edit, checkbox toggle and login-type
 * choice ends in checkFormData, which rebuilds the shared roomParameter while the form is complete
 * and enables the complete button only then. Pressing complete sends that roomParameter through
 * HttpRequest with type 1 for create or 2 for edit. The callbacks parse the reply with Gson and
 * post a message to UIHandler, which closes the progress dialog and then opens the room info page,
 * shows a success toast, or shows a network error toast. In edit mode, enabled password fields are
 * filled with DEFAULT_PASSWORD, which is sent as an empty string and cleared when the field gains
 * focus.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.NetUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.wbtech.ums.UmsAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建或编辑房间页面
 */

public class CreateMeetingActivity extends LinkEnterFinishActivity implements RadioGroup.OnCheckedChangeListener {

    private final String TAG = CreateMeetingActivity.class.getSimpleName();

    /**
     * These two values double as the verifyMode values that initEditData hands to
     * setRadioButtonCheck, and loginType carries one of them into RoomParameter.
     */
    private final int LOGIN_TYPE_REGISTER = 4;//登录类型为注册用户
    private final int LOGIN_TYPE_ANON = 3;//登录类型为匿名登录

    //返回按钮
    private Button btnBack;
    //选择登录类型按钮
    private Button btnLoginType;
    //主持密码栏
    private RelativeLayout rlChairPassword;
    //会议密码栏（默认未勾选的密码栏）
    private RelativeLayout rlMeetingPassword;
    //是否启用会议密码
    private RelativeLayout rlEnableMeetingPassword;
    //主持密码Check
    private CheckBox chairCheckBox;
    //会议密码Check
    private CheckBox meetingPasswordCheckBox;
    //完成按钮
    private Button btnComplete;
    //弹出框视图
    private View popupView;

    //主持密码
    private EditText edtTxtChairPassword;
    //房间名
    private EditText edtTxtRoomName;
    //最大人数
    private EditText edtTxtMaxUserCount;
    //会议密码
    private EditText edtTxtRoomPassword;

    //标题textView，房间信息或者编辑房间信息
    private TextView tvTitle;

    //弹出框的单选按钮
    private RadioGroup rgLoginType;
    private RadioButton rbRegister;
    private RadioButton rbAnon;
    //选择登录方式的Dialog，弹出框
    private Dialog loginTypeDialog;

    //请求对话框
    private ProgressDialog progressDialog;

    /**
     * Message codes for UIHandler. It reads them through the activity instance, so they must stay
     * distinct from each other.
     */
    private final int HANLDER_MSG_CREATE_ROOM = 1;
    private final int HANDLER_MSG_EDIT_ROOM = 2;
    private final int HANDLER_MSG_NET_ERROR = 3;

    /**
     * Created with the activity itself. Callbacks post to it rather than touching views directly.
     */
    private UIHandler handler = new UIHandler(this);

    /**
     * Placeholder put into a password field in edit mode when the room already has that password
     * enabled. createRoomParameter turns it into an empty string, and mFocusChangeListener clears
     * it when the field gains focus.
     */
    private static final String DEFAULT_PASSWORD = "h!s@t#&*(>;";

    /**
     * Starts anonymous. It is changed only by setRadioButtonCheck and initEditData, and is read
     * when roomParameter is built.
     */
    private int loginType = LOGIN_TYPE_ANON;

    /**
     * Set only by initEditData, as the text form of the numeric id. createRoomParameter sends it
     * only in edit mode.
     */
    private String roomId; //编辑房间的时候，服务器需要roomId

    //创建房间或者编辑房间时界面的显示不一样，0-初始化，1-创建房间，2-编辑房间
    private int intentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setScreenOrient(this, R.layout.activity_create_meeting);

        HstActivityManager.getInstance().addActivity(this);

        // The order matters. initData attaches listeners to the views that initView found, and
        // dealIntent runs last so edit data overrides the anonymous default. Each of its setText
        // calls also fires the watchers that rebuild roomParameter.
        initView();
        initData();

        dealIntent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnLoginType = findViewById(R.id.btn_login_type);
        rlChairPassword = findViewById(R.id.rl_chair_password);
        rlMeetingPassword = findViewById(R.id.rl_meeting_password);
        rlEnableMeetingPassword = findViewById(R.id.rl_enable_meeting_password);
        chairCheckBox = findViewById(R.id.cb_chair_enable);
        meetingPasswordCheckBox = findViewById(R.id.cb_room_password);
        btnComplete = findViewById(R.id.btn_complete);
        edtTxtChairPassword = findViewById(R.id.edtTxt_chair_password);
        edtTxtRoomName = findViewById(R.id.edtTxt_room_name);
        edtTxtMaxUserCount = findViewById(R.id.edtTxt_max_user_count);
        edtTxtRoomPassword = findViewById(R.id.edtTxt_meeting_password);
        tvTitle = findViewById(R.id.tv_title);
        // Inflated without a parent because it becomes the content of loginTypeDialog in initData.
        // The radio group and buttons are looked up inside it, not in the activity layout.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_bottom_menu,null);
        rgLoginType = popupView.findViewById(R.id.rg_login_type);
        rbRegister = popupView.findViewById(R.id.rb_user_type_register);
        rbAnon = popupView.findViewById(R.id.rb_user_type_anon);
    }

    private void initData() {
        btnBack.setOnClickListener(clickListener);
        btnLoginType.setOnClickListener(clickListener);
        btnComplete.setOnClickListener(clickListener);
        rgLoginType.setOnCheckedChangeListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));

        loginTypeDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        loginTypeDialog.setContentView(popupView);

        // Runs after loginTypeDialog exists, because checking rbAnon can fire onCheckedChanged,
        // which dismisses that dialog. Its checkFormData call leaves the button disabled while the
        // room name is still empty.
        setRadioButtonCheck(LOGIN_TYPE_ANON);

        chairCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener());
        meetingPasswordCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener());

        //按钮状态监听
        edtTxtChairPassword.addTextChangedListener(new InputWatcher());
        // Attached before InputWatcher, so the room name text is handled by DropTextWatcher before
        // the emoji stripping and form check run.
        edtTxtRoomName.addTextChangedListener(new DropTextWatcher(edtTxtRoomName));
        edtTxtRoomName.addTextChangedListener(new InputWatcher());
        edtTxtRoomPassword.addTextChangedListener(new InputWatcher());
        edtTxtMaxUserCount.addTextChangedListener(new InputWatcher());

        edtTxtChairPassword.setOnFocusChangeListener(mFocusChangeListener);
        edtTxtRoomName.setOnFocusChangeListener(mFocusChangeListener);
        edtTxtRoomPassword.setOnFocusChangeListener(mFocusChangeListener);
        edtTxtMaxUserCount.setOnFocusChangeListener(mFocusChangeListener);

        // Gaining focus here also triggers mFocusChangeListener, which moves the cursor to the end
        // of the text.
        edtTxtRoomName.requestFocus();

    }

    /**
     * A missing or unrecognised action leaves intentType at 0. In that case the complete button,
     * even when enabled, sends no request.
     */
    private void dealIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("INTENT_CREATER_ROOM")) {//创建房间
                    intentType = 1; //创建房间
                } else if (action.equals("INTENT_EDIT_ROOM")) {//编辑房间信息
                    intentType = 2; //编辑房间
                    // Edit mode takes its starting values from GlobalData rather than from intent
                    // extras.
                    MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();
                    initEditData(roomInfo);
                }
            }
        }
    }

    /**
     * Fills the form from the stored room. A null roomInfo leaves the empty form but keeps edit
     * mode. Every setText and setChecked here fires the same listeners as user input, so
     * roomParameter and the button state already match the loaded values when this returns.
     */
    private void initEditData(MeetingRoomInfo roomInfo) {
        if (roomInfo != null) {
            tvTitle.setText(getString(R.string.editRoomInfo));
            //房间ID
            long roomId = roomInfo.getRoomId();
            // The long id is stored as text, for example 1024 becomes "1024", as
            // RoomParameter.setRoomId takes it.
            this.roomId = roomId + "";
            //房间名称
            String roomName = roomInfo.getRoomName();
            if (!TextUtils.isEmpty(roomName)) {
                edtTxtRoomName.setText(roomName);
                edtTxtRoomName.setSelection(roomName.length());
            }
            //是否开启主持密码
            String ifChairPwd = roomInfo.getIfChairPwd();
            if (!TextUtils.isEmpty(ifChairPwd) && ifChairPwd.equals("1")) {
                chairCheckBox.setChecked(true);
                // The real password is not filled in. The placeholder makes the field non-empty,
                // so isRoomParamLegal passes with the checkbox on.
                edtTxtChairPassword.setText(DEFAULT_PASSWORD);
            }
            int verifyMode = roomInfo.getVerifyMode(); //默认-1，匿名则3，注册4
            // A verifyMode of -1 keeps the anonymous choice made in initData, as the radio
            // buttons show.
            if (verifyMode != -1) {
                setRadioButtonCheck(verifyMode);
                loginType = verifyMode;
            }
            //是否开启会议密码
            if ("1".equals(roomInfo.getIfRoomPwd())) {//开启会议密码
                meetingPasswordCheckBox.setChecked(true);
                edtTxtRoomPassword.setText(DEFAULT_PASSWORD);
            }

            //最大人数
            long maxUserCount = roomInfo.getMaxUserCount();
            // The stored count goes in as text. A count of 0 becomes "0", which InputWatcher
            // immediately clears, leaving the complete button disabled.
            edtTxtMaxUserCount.setText(maxUserCount + "");

        }
    }

    private boolean isEditRoom() {
        return intentType == 2;
    }

    private boolean isCreateRoom() {
        return intentType == 1;
    }

    /**
     * Routes the three buttons by view id. Complete acts on whatever roomParameter the last
     * checkFormData built.
     */
    private NoRepeatClickListener clickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    UmsAgent.onEvent(CreateMeetingActivity.this, "meeting_create_cancel");
                    finishWithAnimation();
                    break;

                case R.id.btn_login_type:
                    showLoginTypeDialog();
                    break;

                case R.id.btn_complete:
                    UmsAgent.onEvent(CreateMeetingActivity.this, "meeting_create_ok");
                    // The keyboard is hidden before the request starts, so it does not stay over
                    // the progress dialog.
                    SystemUtils.hideSoftInput(CreateMeetingActivity.this,btnComplete);

                    if (isCreateRoom()) {
                        createRoomRequest();
                    } else if (isEditRoom()) {
                        editRoomRequest();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * overridePendingTransition comes right after finish so the exit animation applies to this
     * close.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * Fires both for user taps in the popup and for programmatic setChecked calls from
     * setRadioButtonCheck. The dialog is dismissed either way.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_user_type_anon:
                setRadioButtonCheck(LOGIN_TYPE_ANON);
                break;

            case R.id.rb_user_type_register:
                setRadioButtonCheck(LOGIN_TYPE_REGISTER);
                break;

            default:
                break;
        }

        loginTypeDialog.dismiss();
    }

    /**
     * Acts as a toggle, so pressing the login type button while the dialog is open closes it.
     */
    private void showLoginTypeDialog() {
        if (loginTypeDialog.isShowing()) {
            loginTypeDialog.dismiss();
        } else {
            loginTypeDialog.show();
        }
    }

    /**
     * Syncs loginType, the radio button and the button label for types 3 and 4. In both cases the
     * meeting password toggle row is shown, and its input row is shown only if the checkbox is on.
     * Other values change nothing but still re-run the form check.
     */
    private void setRadioButtonCheck(int type) {
        switch (type) {
            case LOGIN_TYPE_ANON:
                loginType = LOGIN_TYPE_ANON;
                rbAnon.setChecked(true);
                btnLoginType.setText(getString(R.string.login_type_anon));

                rlEnableMeetingPassword.setVisibility(View.VISIBLE);
                if (meetingPasswordCheckBox.isChecked()) {
                    rlMeetingPassword.setVisibility(View.VISIBLE);
                }
                break;

            case LOGIN_TYPE_REGISTER:
                loginType = LOGIN_TYPE_REGISTER;
                rbRegister.setChecked(true);
                btnLoginType.setText(getString(R.string.login_type_register));

                rlEnableMeetingPassword.setVisibility(View.VISIBLE);

                if (meetingPasswordCheckBox.isChecked()) {
                    rlMeetingPassword.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }

        checkFormData();

    }

    /**
     * roomParameter is either a snapshot of a complete form or null. The complete button is
     * enabled exactly when it is non-null.
     */
    private void checkFormData() {
        if (isRoomParamLegal()) {

            roomParameter = createRoomParameter();

            btnComplete.setEnabled(true);
        } else {
            roomParameter = null;
            btnComplete.setEnabled(false);
        }
    }

    /**
     * A password field counts only when its checkbox is on. For example, with the meeting password
     * checked and its field empty this returns false, while unchecked, the empty field is ignored.
     */
    private boolean isRoomParamLegal() {
        return !TextUtils.isEmpty(edtTxtRoomName.getText().toString())
                && (!meetingPasswordCheckBox.isChecked() || !TextUtils.isEmpty(edtTxtRoomPassword.getText().toString()))
                && (!chairCheckBox.isChecked() || !TextUtils.isEmpty(edtTxtChairPassword.getText().toString()))
                && !TextUtils.isEmpty(edtTxtMaxUserCount.getText().toString());
    }

    /**
     * Shows or hides the password row for the toggled checkbox. Hiding a row keeps its text, and
     * createRoomParameter still reads that text alongside the enable flag.
     */
    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_chair_enable:
                    if (isChecked) {
                        rlChairPassword.setVisibility(View.VISIBLE);
                    } else {
                        rlChairPassword.setVisibility(View.GONE);
                    }
                    break;

                case R.id.cb_room_password:
                    if (isChecked) {
                        rlMeetingPassword.setVisibility(View.VISIBLE);
                    } else {
                        rlMeetingPassword.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }

            checkFormData();

        }

    }

    /**
     * Shared between checkFormData, which writes it, and the two request methods, which send it.
     */
    private RoomParameter roomParameter;

    /**
     * Reads the form as it is now. Password text equal to DEFAULT_PASSWORD becomes "", so an
     * untouched placeholder is never sent. For example, "1234" is sent as "1234". The user count
     * field has already been checked as non-empty by isRoomParamLegal.
     */
    private RoomParameter createRoomParameter() {
        RoomParameter tempRoomParameter = new RoomParameter();

        tempRoomParameter.setRoomName(edtTxtRoomName.getText().toString());

        if (isEditRoom()) {
            tempRoomParameter.setRoomId(roomId); //roomId，编辑房间
        }

        String chairPassword = edtTxtChairPassword.getText().toString();
        if (chairPassword.equals(DEFAULT_PASSWORD)) {
            tempRoomParameter.setChairPassword("");
        } else {
            tempRoomParameter.setChairPassword(chairPassword);
        }

        tempRoomParameter.setEnableChairPassword(chairCheckBox.isChecked());

        String roomPassword = edtTxtRoomPassword.getText().toString();
        if (roomPassword.equals(DEFAULT_PASSWORD)) {
            tempRoomParameter.setRoomPassword("");
        } else {
            tempRoomParameter.setRoomPassword(roomPassword);
        }

        tempRoomParameter.setEnableMeetingPassword(meetingPasswordCheckBox.isChecked());

        tempRoomParameter.setLoginType(loginType);

        tempRoomParameter.setMaxUserCount(Integer.parseInt(edtTxtMaxUserCount.getText().toString()));

        return tempRoomParameter;
    }

    /**
     * Without a network, only a toast is shown and the progress dialog never opens. Request type 1
     * means create.
     */
    private void createRoomRequest() {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.netError);
            return;
        }

        progressDialog.show();
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.createOrEditRoomRequest(1, roomParameter, createRoomCallback);
    }

    /**
     * Reads the body once and parses it with Gson. Reading and parsing errors are caught and
     * reported as a network error. Results go through the handler instead of touching views here.
     */
    private HttpCallback createRoomCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            if (response != null) {
                try {
                    String result = response.body().string();
                    Gson gson = new Gson();
                    GsonCommon gsonCommon = gson.fromJson(result, GsonCommon.class);

                    // Only resCode 1 together with the message "success" moves on to the room info
                    // page. Any other body is reported as a failure.
                    if (gsonCommon != null && gsonCommon.getResCode() == 1
                            && "success".equals(gsonCommon.getResMessage())) {
                        Message msg = handler.obtainMessage();
                        msg.what = HANLDER_MSG_CREATE_ROOM;
                        // The parsed room info travels in msg.obj. UIHandler casts it back and
                        // passes it to startMeetingInfoActivity.
                        msg.obj = gsonCommon.getRoomInfo();
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(HANDLER_MSG_NET_ERROR);
                    }

                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HANDLER_MSG_NET_ERROR);
                }
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_NET_ERROR);
        }
    };

    /**
     * Here it is reached only from the edit path, since a successful create opens the room info
     * page instead. The toast text still follows intentType.
     */
    private void showCreateOrEditSuccessToastWithFinish() {
        progressDialog.dismiss();
        String toastText = "";
        if (isCreateRoom()) {
            toastText = getString(R.string.createRoomSuccess);
        } else if (isEditRoom()) {
            toastText = getString(R.string.editRoomSuccess);
        }
        ToastUtils.shortToast(toastText);
        finishWithAnimation();
    }

    private void editRoomRequest() {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.netError);
            return;
        }

        progressDialog.show();
        HttpRequest httpRequest = new HttpRequest(this);
        // Same request as create but with type 2. In edit mode roomParameter also carries roomId.
        httpRequest.createOrEditRoomRequest(2, roomParameter, editRoomCallback);
    }

    /**
     * Unlike the create callback, this checks only resCode and catches any exception thrown while
     * reading or parsing the body.
     */
    private HttpCallback editRoomCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            if (response != null) {
                try {
                    String result = response.body().string();
                    // Only a body with resCode 1 counts as a successful edit; an empty or refused
                    // answer is reported as a failure.
                    if (!TextUtils.isEmpty(result)
                            && new Gson().fromJson(result, GsonCommon.class).getResCode() == 1) {
                        handler.sendEmptyMessage(HANDLER_MSG_EDIT_ROOM);
                    } else {
                        handler.sendEmptyMessage(HANDLER_MSG_NET_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HANDLER_MSG_NET_ERROR);
                }
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_NET_ERROR);
        }
    };

    /**
     * Static, holding the activity weakly, so a queued message does not keep a finished activity
     * alive. Messages are handled only while UiHelper reports the activity active.
     */
    private static class UIHandler extends Handler {
        private WeakReference<CreateMeetingActivity> weakReference;

        public UIHandler(CreateMeetingActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateMeetingActivity activity = weakReference.get();
            if (UiHelper.isActivityActive(activity)) {
                if (msg.what == activity.HANLDER_MSG_CREATE_ROOM) { //创建房间
                    activity.progressDialog.dismiss();

                    //跳转到下一个页面
                    MeetingRoomInfo roomInfo = (MeetingRoomInfo) msg.obj;
                    activity.startMeetingInfoActivity(roomInfo);

                } else if (msg.what == activity.HANDLER_MSG_EDIT_ROOM) { //编辑房间
                    activity.showCreateOrEditSuccessToastWithFinish();

                } else if (msg.what == activity.HANDLER_MSG_NET_ERROR) {
                    activity.progressDialog.dismiss();
                    ToastUtils.shortToast(R.string.netError);
                }
            }

        }
    }

    /**
     * Passes the room id as a long extra. The form is then finished, so going back from the info
     * page does not return to it.
     */
    private void startMeetingInfoActivity(MeetingRoomInfo roomInfo) {

        Intent intent = new Intent(this, MeetingInfoActivity.class);
        intent.putExtra("roomId", roomInfo.getRoomId());
        startActivity(intent);

        finish();
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * One instance watches each of the four fields, and any change re-checks the whole form. Its
     * own setText calls re-enter afterTextChanged once more, and that pass stops because the field
     * is then empty or emoji-free.
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //人数只输入了0时清空
            if (edtTxtMaxUserCount.length() == 1 && edtTxtMaxUserCount.getText().toString().equals("0")) {
                edtTxtMaxUserCount.setText("");
            }

            String roomName = edtTxtRoomName.getText().toString();
            if (InputUtil.hasEmoji(roomName)) {
                // The cursor is moved to the end because setText resets the selection.
                roomName = InputUtil.deEmojiCharacter(roomName);
                edtTxtRoomName.setText(roomName);
                edtTxtRoomName.setSelection(roomName.length());
            }

            checkFormData();
        }

    }

    /**
     * Only the first back press event closes the screen with the animation. Repeated key events go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When a password field holding the placeholder gains focus, it is emptied so the user can
     * type a new password. That setText re-runs InputWatcher, so with the checkbox on, the button
     * becomes disabled until the user types something.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == edtTxtChairPassword || v == edtTxtRoomPassword) {
                    if (DEFAULT_PASSWORD.equals(((EditText) v).getText().toString())) {
                        ((EditText) v).setText("");
                    }
                }
            }

            // This runs on both gaining and losing focus, for all four fields.
            UiHelper.setEditTextSelectionToEnd((EditText) v);
        }
    };

}
