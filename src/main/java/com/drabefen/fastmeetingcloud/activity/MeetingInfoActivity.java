/*
 * Shows the details of one meeting room and lets the user invite others, edit the room or delete
 * it. The intent supplies the room id, a fallback user count and whether the user came from their
 * own room list. Every onResume asks the server for the room again through HttpRequest. Both HTTP
 * callbacks parse the JSON body with Gson and post a Message with a what code to UIHandler, which
 * alone updates views and the progress dialog. Deleting goes from confirmation dialog to progress
 * dialog to request, and ends in either a toast with the server's message or a toast and finish.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpConstants;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class MeetingInfoActivity extends AppCompatActivity {

    private final static String TAG = "MeetingInfoActivity";
    /**
     * These codes share the Message.what space with the raw error codes that the callbacks' fail()
     * forwards. UIHandler checks those against HttpConstants.HTTP_REQUEST_FAIL_NET and treats any
     * other as an unknown error.
     */
    private final static int HANDLER_MSG_ROOM_INFO = 1;
    private final static int HANDLER_MSG_DELETE_ROOM_SUCCESS = 2;
    private final static int HANDLER_MSG_UKNOW_ERROR = 3;
    /**
     * 删除房间号出现错误
     */
    private final static int HANDLER_MSG_DELETE_ROOM_FAILE = 4;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * uses the main looper; callbacks post here so views are only changed on that thread.
     */
    private UIHandler handler = new UIHandler(this);

    /**
     * 顶部返回按钮
     */
    private Button btnBack;
    /**
     * 顶部邀请按钮
     */
    private Button btnInvite;
    /**
     * 底部编辑按钮
     */
    private Button btnEdit;
    /**
     * 底部删除按钮
     */
    private Button btnDelete;
    /**
     * 会议名称
     */
    private TextView tvMeetingName;
    /**
     * 会议号码
     */
    private TextView tvMeetingNumber;
    /**
     * 在线人数
     */
    private TextView tvOnlineNumber;
    /**
     * 我的角色
     */
    private TextView tvUserRole;

    private NoRepeatClickListener buttonClickListener = new SimpleNoRepeatClickListener();

    private long roomId;
    // 当前用户加入该房间后的总人数
    private long curUserCount;

    /**
     * 该界面是已有会议室点进来的还是我的会议点进来的
     */
    private boolean isFromMyRoom = false;

    private ProgressDialog progressDialog;

    /**
     * Parses the body into GsonCommon. When it holds room info, the callback stores it in
     * GlobalData before posting it, and doInvite later reads it from there. A null response, an
     * empty body, a read failure or malformed JSON posts HANDLER_MSG_UKNOW_ERROR.
     */
    private HttpCallback roomInfoRequestCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            if (response == null) {
                handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
                return;
            }

            try {
                String responseBody = response.body().string();
                if(TextUtils.isEmpty(responseBody)) {
                    handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
                    return;
                }

                LogUtil.i(TAG, responseBody);
                Gson gson = new Gson();
                GsonCommon gsonCommon = gson.fromJson(responseBody, GsonCommon.class);
                MeetingRoomInfo roomInfo = gsonCommon.getRoomInfo();
                if (roomInfo != null) {
                    // 如果服务器未返回当前用户的总数, 则使用当前房间在线人数
                    if (roomInfo.getCurUserCount() == 0) {
                        // Example: the intent passed curUserCount 4 and the server returns 0, so 4
                        // is stored and shown. A non-zero server value is kept.
                        roomInfo.setCurUserCount(curUserCount);
                    }

                    // 保存当前会议房间信息
                    GlobalData.setRoomInfo(roomInfo);

                    Message message = handler.obtainMessage();
                    message.what = HANDLER_MSG_ROOM_INFO;
                    message.obj = roomInfo;
                    handler.sendMessage(message);
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            // The error code itself becomes Message.what, so UIHandler turns it into the
            // network-error toast or the unknown-error toast.
            handler.sendEmptyMessage(errorCode);
        }
    };

    private HttpCallback deleteCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            if (response == null) {
                handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
                return;
            }

            try {
                String responseBody = response.body().string();
                if(TextUtils.isEmpty(responseBody)) {
                    handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
                    return;
                }

                Gson gson = new Gson();
                GsonCommon gsonCommon = gson.fromJson(responseBody, GsonCommon.class);
                // Success needs both resCode 1 and the exact message "success". resCode -1 passes
                // the server's message on to be shown as is. Any other result, such as 1 with a
                // different message, counts as an unknown error.
                if (gsonCommon.getResCode() == 1 && "success".equals(gsonCommon.getResMessage())) {
                    handler.sendEmptyMessage(HANDLER_MSG_DELETE_ROOM_SUCCESS);
                } else if (gsonCommon.getResCode() == -1) {

                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_MSG_DELETE_ROOM_FAILE;
                    msg.obj = gsonCommon.getResMessage();
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_MSG_UKNOW_ERROR);
            }

        }

        @Override
        public void fail(Call call, int errorCode) {

            handler.sendEmptyMessage(errorCode);
        }
    };

    private SureDialog sureDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtil.setScreenOrient(this, R.layout.activity_meeting_info);
        HstActivityManager.getInstance().addActivity(this);

        dealIntent();

        initView();
        initData();
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnEdit = findViewById(R.id.btn_edit);
        btnDelete = findViewById(R.id.btn_delete);
        btnInvite = findViewById(R.id.btn_invite);
        tvMeetingName = findViewById(R.id.tv_meeting_name);
        tvMeetingNumber = findViewById(R.id.tv_meeting_number);
        tvOnlineNumber = findViewById(R.id.tv_meeting_current_number);
        tvUserRole = findViewById(R.id.tv_meeting_role);

    }

    private void initData() {
        btnBack.setOnClickListener(buttonClickListener);
        btnEdit.setOnClickListener(buttonClickListener);
        btnDelete.setOnClickListener(buttonClickListener);
        btnInvite.setOnClickListener(buttonClickListener);

        // Both dialogs are built once here and reused. The confirm action of sureDialog starts the
        // delete through clickListener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        sureDialog  = new SureDialog(this, R.style.inputRoomPasswordDialog);
        sureDialog.setClickListener(clickListener);
        setEdtAndDelBtnVisibility();
    }

    private void dealIntent() {
        Intent intent = getIntent();
        // Defaults when extras are absent: roomId -1, curUserCount 0, isFromMyRoom false.
        // dealIntent runs before initData because setEdtAndDelBtnVisibility reads isFromMyRoom.
        roomId = intent.getLongExtra("roomId", -1);
        curUserCount = intent.getLongExtra("curUserCount", 0);
        isFromMyRoom = intent.getBooleanExtra("isFromMyRoom", false);
    }

    /**
     * 设置是否显示编辑和删除按钮,以及邀请
     */
    private void setEdtAndDelBtnVisibility() {
        // Edit and delete become visible, and invite hidden, only when the user level is "1" or
        // "2" and the screen was opened from the user's own rooms. In every other case the method
        // changes nothing.
        CurrentUserInfo userInfo = GlobalData.getCurrentUserInfo();
        if(userInfo != null) {
            String userLevel = userInfo.getUserLevel();
            if(!TextUtils.isEmpty(userLevel)) {
                if(userLevel.equals("2") || userLevel.equals("1")) {
                    if(isFromMyRoom) {
                        btnEdit.setVisibility(View.VISIBLE);
                        btnDelete.setVisibility(View.VISIBLE);
                        btnInvite.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.i(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.i(TAG, "onResume()");
        // Requesting here rather than in onCreate refreshes the info each time the screen returns
        // to the foreground, for example after the edit screen closes.
        requestRoomInfo(roomId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HstActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 显示房间信息
     */
    private void displayMeetingInfo(MeetingRoomInfo roomInfo) {
        if (roomInfo != null) {
            String roomName = roomInfo.getRoomName();
            if (!TextUtils.isEmpty(roomName)) {
                tvMeetingName.setText(roomName);
            }
            long roomId = roomInfo.getRoomId();
            tvMeetingNumber.setText(String.valueOf(roomId));
            long userCount = roomInfo.getCurUserCount();
            tvOnlineNumber.setText(String.valueOf(userCount));
            // A role outside the four known values gives an empty string, which leaves the role
            // text as it was.
            String roleString = getUserRightString(roomInfo.getUserRight(), roomInfo.getVerifyMode());
            if (!TextUtils.isEmpty(roleString)) {
                tvUserRole.setText(roleString);
            }

            // The three action buttons are enabled here, once room info has arrived and been
            // shown.
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
            btnInvite.setEnabled(true);
        }

    }

    private void requestRoomInfo(long roomId) {
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.roomInfoRequest(roomId, roomInfoRequestCallback);
    }

    /**
     * Maps userRight to a role label in this order: 0, then the RoomUserInfo listener, attender
     * and chair constants. Any other value gives "".
     */
    private String getUserRightString(byte userRight, int verifyMode) {
        String userRightStr = "";
        if (userRight == 0) {
            userRightStr = getString(R.string.metting_roletype0);
        } else if (userRight == RoomUserInfo.USERRIGHT_LISTENER) {
            userRightStr = getString(R.string.metting_roletype1);
        } else if (userRight == RoomUserInfo.USERRIGHT_ATTENDER) {
            userRightStr = getString(R.string.metting_roletype2);
        } else if (userRight == RoomUserInfo.USERRIGHT_CHAIR) {
            userRightStr = getString(R.string.metting_roletype3);
        }
        return userRightStr;

    }

    private SureDialog.ClickListener clickListener = new SureDialog.ClickListener() {
        @Override
        public void sure(SureDialog dialog) {
            // The progress dialog opens before the request. UIHandler dismisses it on every reply
            // except room info.
            progressDialog.show();
            deleteRoom(roomId);
        }
    };

    /**
     * 进入编辑房间界面
     */
    private void startEditRoomActivity() {
        Intent intent = new Intent(this, CreateMeetingActivity.class);
        // The intent carries only the action and no room id; the room data fetched for this screen
        // sits in GlobalData, set by roomInfoRequestCallback.
        intent.setAction("INTENT_EDIT_ROOM");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);
    }

    private void deleteRoom(long roomId) {
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.deleteRoom(roomId, deleteCallback);
    }

    private static class UIHandler extends Handler {

        private WeakReference<MeetingInfoActivity> weakReference;

        public UIHandler(MeetingInfoActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MeetingInfoActivity meetingInfoActivity = weakReference.get();
            // The weak reference lets the activity be collected while a reply is pending. Replies
            // that arrive after it is gone or no longer active are dropped.
            if (!UiHelper.isActivityActive(meetingInfoActivity)) {
                return;
            }

            if (msg.what == HANDLER_MSG_ROOM_INFO) {
                MeetingRoomInfo roomInfo = (MeetingRoomInfo) msg.obj;
                meetingInfoActivity.displayMeetingInfo(roomInfo);
            } else if (msg.what == HANDLER_MSG_DELETE_ROOM_SUCCESS) {
                meetingInfoActivity.progressDialog.dismiss();
                // Dismisses the dialog, then shows the success toast and finishes with the leaving
                // transition.
                meetingInfoActivity.showDeleteRoomSuccessToastWithFinish();
            } else if(msg.what == HANDLER_MSG_UKNOW_ERROR) {
                meetingInfoActivity.progressDialog.dismiss();
                ToastUtils.shortToast(meetingInfoActivity.getString(R.string.uknowError));
            } else if(msg.what == HttpConstants.HTTP_REQUEST_FAIL_NET) {
                // 网络请求失败的错误码
                meetingInfoActivity.progressDialog.dismiss();
                ToastUtils.shortToast(meetingInfoActivity.getString(R.string.netError));
            } else if(msg.what == HANDLER_MSG_DELETE_ROOM_FAILE) {
                meetingInfoActivity.progressDialog.dismiss();
                ToastUtils.shortToast((String)msg.obj);
            } else {
                // Any other what, including HTTP error codes other than the network one, falls
                // back to the unknown-error toast.
                meetingInfoActivity.progressDialog.dismiss();
                ToastUtils.shortToast(meetingInfoActivity.getString(R.string.uknowError));
            }
        }
    }

    private void showDeleteRoomSuccessToastWithFinish() {
        ToastUtils.shortToast(R.string.deleteSuccess);
        finish();
        overridePendingTransition(R.anim.activity_translate8,
                R.anim.activity_translate7);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back-key event finishes the screen with the leaving transition and is
        // consumed; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8,
                    R.anim.activity_translate7);
            result =  true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void doInvite() {

        // Reads the room info stored by the latest successful info request, not a field of this
        // activity; if none is stored yet, the invite does nothing.
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();
        // An invite needs a non-empty URL of the kind it shares: the non-registered-user URL for
        // verifyMode 3, else the registered-user URL.
        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getVerifyMode() == 3
                ? roomInfo.getNonRegUserAttendURL() : roomInfo.getRegUserAttendURL())) {
            String url;
            if(roomInfo.getVerifyMode() == 3) {
                url = roomInfo.getNonRegUserAttendURL();
            } else {
                url = roomInfo.getRegUserAttendURL();
            }
            // The link is appended straight after the invite_msg text with no separator; the
            // chooser lets the user pick the app that receives this plain-text message.
            String inviteMsg = getString(R.string.invite_msg) + url;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, inviteMsg);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
        }
    }

    /**
     * Maps the four button ids to their actions; NoRepeatClickListener decides when
     * onNoRepeatClick is invoked.
     */
    private class SimpleNoRepeatClickListener extends NoRepeatClickListener {
        @Override
        protected void onNoRepeatClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    //返回按钮监听
                    UiHelper.finishWithLeftEnterAndQuitAnimation(MeetingInfoActivity.this);
                    break;
                case R.id.btn_invite:
                    doInvite();
                    break;
                case R.id.btn_edit:
                    startEditRoomActivity();
                    break;

                case R.id.btn_delete:
                    // Showing the dialog comes first, then its cancel button is made visible;
                    // nothing is deleted until the user confirms through clickListener.sure.
                    sureDialog.show();
                    sureDialog.setCancelBtnVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
