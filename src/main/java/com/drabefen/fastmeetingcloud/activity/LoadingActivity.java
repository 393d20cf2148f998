package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Enters a room, then opens the meeting screen. Started by the join screen (action
 * INTENT_ACTION_ROOM_LIST_JOIN_MEETING: "roomId" and "nickname", the user joins as a guest under
 * the nickname) or by a room list (action INTENT_ACTION_ROOM_LIST: "roomId" and "roomNodeId", for
 * a result: RESULT_OK once the room is entered, RESULT_CANCELED otherwise). A room with a password
 * asks for it; any other refusal is shown as a toast and the screen closes.
 */
public class LoadingActivity extends BaseActivity {

    public static final String INTENT_ACTION_ROOM_LIST = "INTENT_ACTION_ROOM_LIST";
    public static final String INTENT_ACTION_ROOM_LIST_JOIN_MEETING = "INTENT_ACTION_ROOM_LIST_JOIN_MEETING";
    /** MeetingActivity's "roomLoginType" for an entry from inside the app. */
    private static final int ROOM_LOGIN_TYPE_NORMAL = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvLoading;
    private MeetingRoomConfState confState;
    private InputPasswordDialog passwordDialog;
    private long roomId;
    private String roomNodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        initViews();
        initValues();
        initListeners();
        // A new entry closes the screens opened before it, and a meeting still open.
        sendBroadcast(new Intent(LinkEnterFinishActivity.BROADCAST_INTENT_ENTER_MEETING));
        enterRoom();
    }

    @Override
    protected void initViews() {
        tvLoading = findViewById(R.id.loading_textview);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initValues() {
        Intent intent = getIntent();
        roomId = intent.getLongExtra("roomId", 0);
        roomNodeId = intent.getStringExtra("roomNodeId");
        if (roomNodeId == null) {
            roomNodeId = MeetingUtils.getRoomNodeId(roomId);
        }
        if (INTENT_ACTION_ROOM_LIST_JOIN_MEETING.equals(intent.getAction())) {
            joinAsGuest(intent.getStringExtra("nickname"));
        }
        tvLoading.setText(getString(R.string.loading_enter_room, roomId));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releaseConfState();
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The core enters the room under the login cache's user name; a guest has no account, so
     * no password either.
     */
    private void joinAsGuest(String nickname) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (loginParam == null || nickname == null) {
            return;
        }
        loginParam.lastUserName = nickname;
        loginParam.userPassword = "";
        loginParam.loginWithUnRegister = true;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
    }

    private void enterRoom() {
        if (!ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, roomNodeId == null ? "" : roomNodeId)) {
            leave(ProtocolError.WPROTOCOL_RESULT_ROOMNOTFOUND);
            return;
        }
        confState = new MeetingRoomConfState();
        confState.initAction(createEntryNotify());
        confState.startMainMeetingRoom();
    }

    /**
     * The room's layout is the last message of an entry: the local user is in the room.
     */
    private void onEntered() {
        releaseConfState();
        Intent intent = new Intent(this, MeetingActivity.class);
        intent.putExtra("roomLoginType", ROOM_LOGIN_TYPE_NORMAL);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void onRefused(int result) {
        if (result == ProtocolError.WPROTOCOL_RESULT_NEEDROOMPASSWORD) {
            showPasswordDialog(null);
        } else if (result == ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR) {
            showPasswordDialog(ProtocolError.switchResult(this, result));
        } else {
            leave(result);
        }
    }

    private void showPasswordDialog(String error) {
        if (passwordDialog == null) {
            passwordDialog = new InputPasswordDialog(this, R.style.inputRoomPasswordDialog);
            passwordDialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
                @Override
                public void okOnClick(String roomPassword) {
                    // The room is chosen again with the password, then entered again.
                    RoomInfo info = ConfDataContainer.getInstance().getCurrentRoomInfo();
                    info.strRoomPassword = roomPassword;
                    ConfDataContainer.getInstance().setCurrentRoomInfo(info);
                    confState.startMainMeetingRoom();
                }

                @Override
                public void cancelOnClick() {
                    leave(0);
                }
            });
        }
        passwordDialog.show();
        if (error != null) {
            passwordDialog.setError(error);
        }
    }

    /**
     * Closes without entering; a non-zero result is the core's reason, shown to the user.
     */
    private void leave(int result) {
        if (result != 0) {
            ToastUtils.shortToast(this, ProtocolError.switchResult(this, result));
        }
        releaseConfState();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void releaseConfState() {
        if (confState != null) {
            confState.release();
            confState = null;
        }
    }

    /**
     * Only the outcome of the entry matters here, so the notify is a proxy that passes the layout
     * (entered) and the closed room (refused) on to the main thread and ignores the rest.
     */
    private MeetingRoomConfStateNotify createEntryNotify() {
        return (MeetingRoomConfStateNotify) Proxy.newProxyInstance(MeetingRoomConfStateNotify.class.getClassLoader(),
                new Class[]{MeetingRoomConfStateNotify.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, final Object[] args) {
                        String name = method.getName();
                        if (method.getDeclaringClass() == Object.class) {
                            return "equals".equals(name) ? (Object) (proxy == args[0])
                                    : "hashCode".equals(name) ? (Object) System.identityHashCode(proxy) : "EntryNotify";
                        }
                        if ("onWndState".equals(name)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (confState != null) {
                                        onEntered();
                                    }
                                }
                            });
                        } else if ("onCloseRoom".equals(name)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (confState != null) {
                                        onRefused((Integer) args[0]);
                                    }
                                }
                            });
                        }
                        return method.getReturnType() == boolean.class ? (Object) false : null;
                    }
                });
    }
}
