/*
 * Adds the room list fragment, and on the FM server shows "create room" and asks the cloud for a
 * product reminder. Leaving, by the logout button or the back key, runs through exitRoomList:
 * first a confirm dialog, then AccountLoginManager.cancelLogin. The callback of cancelLogin clears
 * the private-login flag, closes the dialog and returns to LoginActivity. The reminder answer is
 * parsed on the callback's thread, then stored in GlobalData and shown as a dialog on the main
 * thread.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.ProductExpireDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.ProductInfo;
import com.drabefen.fastmeetingcloud.fragment.RoomListFragment;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.view.ExitRoomListDialog;
import com.drabefen.fastmeetingcloud.view.StandardDialog;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The room list after a login: the rooms of the server (RoomListFragment), on the cloud the
 * product-expiry reminder and "create room", the entry to join a meeting by number, and leaving
 * the list, which logs out and goes back to the launcher.
 */
public class RoomListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RoomListActivity";

    private View btnJoinByNumber;
    private View btnCreateRoom;
    private View btnLogout;
    /**
     * Kept so the logout callback can close it; it stays null when every exit so far has been
     * immediate.
     */
    private ExitRoomListDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews() {
        btnJoinByNumber = findViewById(R.id.btn_join_by_number);
        btnLogout = findViewById(R.id.btn_logout);
        btnCreateRoom = findViewById(R.id.btn_create_room);
    }

    @Override
    protected void initValues() {
        // After a recreation the fragment manager restores the fragment into the container, so it
        // is added only when the container is empty; adding it regardless would stack a second
        // list.
        if (getFragmentManager().findFragmentById(R.id.fl_room_list) == null) {
            getFragmentManager().beginTransaction().add(R.id.fl_room_list, new RoomListFragment()).commit();
        }
        // Rooms are created on the cloud only.
        boolean fmServer = ServerManager.getInstance().isCurFMServer();
        // GONE also frees the button's space in the layout.
        btnCreateRoom.setVisibility(fmServer ? View.VISIBLE : View.GONE);
        if (fmServer) {
            requestProductRemind();
        }
    }

    @Override
    protected void initListeners() {
        btnJoinByNumber.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnCreateRoom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_by_number:
                startActivity(new Intent(this, JoinRoomActivity.class));
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                break;
            case R.id.btn_create_room:
                startActivity(new Intent(this, CreateMeetingActivity.class).setAction("INTENT_CREATER_ROOM"));
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                break;
            case R.id.btn_logout:
                exitRoomList(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, like the logout button, instead of just closing the list.
        exitRoomList(false);
    }

    /**
     * Leaves the room list and logs out: at once when immediately (the login is lost), otherwise
     * once the user confirms in ExitRoomListDialog, which waits until the logout has ended.
     */
    public void exitRoomList(boolean immediately) {
        // An immediate exit skips the dialog; the logout starts at once, and its callback closes
        // exitDialog if one exists.
        if (immediately) {
            logout();
            return;
        }
        exitDialog = new ExitRoomListDialog(this);
        exitDialog.setButtonClickListener(new StandardDialog.SimpleButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Cancel only closes the dialog, and the user stays logged in.
                exitDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                // The dialog stays open here; onLoginCanceled closes it once the logout is done.
                logout();
            }
        });
        exitDialog.show();
    }

    private void logout() {
        AccountLoginManager.getInstance().cancelLogin(new AccountLoginManager.OnLoginCanceledCallback() {
            @Override
            public void onLoginCanceled() {
                GlobalData.setPrivateAccountLogin(false);
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                Intent intent = new Intent(RoomListActivity.this, LoginActivity.class);
                // With LoginActivity already in the task, CLEAR_TOP closes the screens above it
                // and brings it back instead of stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Asks the cloud whether a product of the user ends soon; if so ProductExpireDialog tells it.
     */
    private void requestProductRemind() {
        new HttpRequest(this).requestExpiredProductRemind(new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                final ProductInfo info;
                try {
                    info = new Gson().fromJson(response.body().string(), ProductInfo.class);
                } catch (Exception e) {
                    LogUtil.e(TAG, "cannot read the product reminder", e);
                    // Nothing is stored when the answer cannot be read, so GlobalData keeps the
                    // product info it had.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the checks, so a null info (Gson gives null for an empty
                        // body) is stored as well, and even a closed screen still updates it. The
                        // dialog needs both a remind flag and an active screen.
                        GlobalData.setProductInfo(info);
                        if (info != null && info.isRemind() && UiHelper.isActivityActive(RoomListActivity.this)) {
                            ProductExpireDialog dialog = new ProductExpireDialog(RoomListActivity.this);
                            dialog.setContent(info.getContent());
                            dialog.show();
                        }
                    }
                });
            }

            @Override
            public void fail(Call call, int errorCode) {
                // A failed request is only logged, with no dialog and no change to GlobalData.
                LogUtil.i(TAG, "product reminder failed: " + errorCode);
            }
        });
    }
}
