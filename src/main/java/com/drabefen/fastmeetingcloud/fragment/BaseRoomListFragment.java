/*
 * Base for meeting-room list fragments hosted in RoomListActivity, which open a room through
 * LoadingActivity. checkGcAndCrashLogin first asks the subclass through isUserLoginNormal. If that
 * fails, the user is told to log in again and the room list is exited. If it passes, the saved
 * LoginParam is checked for a room that was not left normally, and that room is entered again at
 * once. startEnterRoom serves both that path and list item clicks: it checks the network, then
 * launches the loading screen with the room id and the optional node id.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

/**
 * 会议室列表fragment基类
 */
public abstract class BaseRoomListFragment extends Fragment {
    private static final String TAG = "BaseRoomListF";

    /**
     * 检测进入会议是否安全
     * @return 是否安全
     */
    protected boolean checkGcAndCrashLogin(){
        // Returns true only when the subclass reports a normal login and the saved parameters show
        // the last room was left normally. A missing or finishing activity returns false without
        // side effects. The host must be a RoomListActivity, or the cast throws
        // ClassCastException.
        boolean isLoginNormal = false;
        RoomListActivity activity = (RoomListActivity) getActivity();
        if (activity == null || activity.isFinishing()){
            return false;
        }
        if (isUserLoginNormal()) {
            isLoginNormal = checkCrashLogin();
        } else {
            ToastUtils.shortToast(getActivity(), R.string.login_again);
            // Records a normal exit before the activity leaves the room list.
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            activity.exitRoomList(true);
        }
        return isLoginNormal;
    }

    /**
     * 检测登录信息
     * @return 登录是否正常
     */
    private boolean checkCrashLogin() {
        boolean isLoginNormal = true;
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        LogUtil.i(getClass().getSimpleName(), "checkCrashLogin(), loginParam.exitNormalOnMeetingRoom = " + loginParam.exitNormalOnMeetingRoom);
        // When the last room was not left normally, the flag is set back to a normal exit and the
        // stored room is entered, with its node id looked up by room id. False then tells the
        // caller that navigation has already started.
        if (!loginParam.exitNormalOnMeetingRoom) {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            startEnterRoom(loginParam.loginRoomID, MeetingUtils.getRoomNodeId(loginParam.loginRoomID));
            isLoginNormal = false;
        }
        return isLoginNormal;
    }

    /**
     * 列表项单击事件listner
     */
    protected class RoomListItemOnclick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Expects the adapter to hold MeetingRoomInfo items; a different type or a null
                // item lands in the catch, which shows an unknown-error toast.
                MeetingRoomInfo meetingRoomInfo = (MeetingRoomInfo) parent.getAdapter().getItem(position);
                long roomId = meetingRoomInfo.getRoomId();
                String roomNodeId = meetingRoomInfo.getRoomNodeId();
                startEnterRoom(roomId, roomNodeId);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.shortToast(getActivity(), R.string.uknowError);
            }
        }
    }

    /**
     * 进入会议房间
     * @param roomId    房间id
     * @param roomNodeId 房间节点id
     */
    protected void startEnterRoom(final long roomId, final String roomNodeId) {
        // Without a network nothing is launched and only a toast is shown.
        if(!NetUtil.isNetworkAvailable(getActivity())){
            ToastUtils.shortToast(getActivity().getString(R.string.netError));
            return ;
        }

        Intent intent = new Intent(getActivity(), LoadingActivity.class);
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId", roomId);
        // A null node id is not passed on, and the room-to-node mapping in MeetingUtils is updated
        // only when a node id is known.
        if (null != roomNodeId) {
            LogUtil.i(TAG, "roomNodeId = " + roomNodeId);
            intent.putExtra("roomNodeId", roomNodeId);

            MeetingUtils.setRoomNodeIdByRoomId(roomId, roomNodeId);
        }
        // Request code 1 marks this launch when LoadingActivity returns a result to the fragment.
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.activity_translate6,R.anim.activity_translate5);

    }

    /**
     * 判断登录状态是否正常
     */
    protected abstract boolean isUserLoginNormal();
}
