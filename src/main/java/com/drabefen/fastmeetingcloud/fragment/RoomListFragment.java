/*
 * Builds the room list view, picks the server kind once when the view is made, and reloads the
 * rooms on each resume or tab click. loadRooms takes one of two paths, the private loader or a
 * cloud HTTP request, and both end in showRooms or showFail on the main thread. The myRooms flag
 * is shared by the tabs, the loader and the row taps, so it decides both which list is fetched and
 * what a tap does.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MeetingInfoActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.roomlistload.PrivateRoomListLoad;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpConstants;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The rooms of the server logged in to: a private server's through PrivateRoomListLoad, the
 * cloud's through HttpRequest (all rooms or my rooms). A row enters its room once
 * checkGcAndCrashLogin allows it, except a row of my rooms, which opens the room's info; a meeting
 * that did not end normally is entered again when the list opens. The list is loaded each time it
 * shows.
 */
public class RoomListFragment extends BaseRoomListFragment implements View.OnClickListener {

    /**
     * Passed as the page size to both cloud list requests.
     */
    private static final int PAGE_SIZE = 50;
    /** The cloud's answer could not be read. */
    private static final int UNREADABLE = 2000;

    private TextView tvTip;
    private Button btnAllRooms;
    private Button btnMyRooms;
    private ArrayAdapter<MeetingRoomInfo> adapter;
    private PrivateRoomListLoad privateLoad;
    /**
     * Set once in onCreateView; chooses the loader, the login test and whether the tabs show.
     */
    private boolean fmServer;
    /**
     * Changed only by the two tab buttons; read by loadRooms and by each row tap.
     */
    private boolean myRooms = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_list, container, false);
        tvTip = view.findViewById(R.id.tv_room_list_tip);
        btnAllRooms = view.findViewById(R.id.btn_all_rooms);
        btnMyRooms = view.findViewById(R.id.btn_my_rooms);
        ListView lvRooms = view.findViewById(R.id.lv_rooms);
        // Each row's text comes from MeetingRoomInfo.toString, as ArrayAdapter uses toString.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        lvRooms.setAdapter(adapter);
        lvRooms.setOnItemClickListener(new RoomListItemOnclick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A my-rooms row goes to the info page with no login check; any other row reaches
                // the base class only when checkGcAndCrashLogin returns true.
                if (myRooms) {
                    openRoomInfo(adapter.getItem(position));
                } else if (checkGcAndCrashLogin()) {
                    super.onItemClick(parent, view, position, id);
                }
            }
        });
        fmServer = ServerManager.getInstance().isCurFMServer();
        view.findViewById(R.id.ll_room_tabs).setVisibility(fmServer ? View.VISIBLE : View.GONE);
        btnAllRooms.setOnClickListener(this);
        btnMyRooms.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The boolean is ignored here; only a row tap uses it to block entering.
        checkGcAndCrashLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also back from a meeting, a new room or a room's info: the rooms may have changed.
        if (isUserLoginNormal()) {
            loadRooms();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (privateLoad != null) {
            // The loader exists only if a private list was loaded, so the null check is needed on
            // the cloud path.
            privateLoad.release(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_rooms:
                // The flag must be set before loadRooms, which reads it to pick both the request
                // and the tab states.
                myRooms = false;
                loadRooms();
                break;
            case R.id.btn_my_rooms:
                myRooms = true;
                loadRooms();
                break;
            default:
                break;
        }
    }

    /**
     * The cloud login keeps its token; a private login is marked by the launcher.
     */
    @Override
    protected boolean isUserLoginNormal() {
        return fmServer ? GlobalData.getHttpLoginInfo() != null : GlobalData.isPrivateAccountLogin();
    }

    /** A room of my rooms: its info page, where the owner may edit or delete it. */
    private void openRoomInfo(MeetingRoomInfo room) {
        Intent intent = new Intent(getActivity(), MeetingInfoActivity.class);
        intent.putExtra("roomId", room.getRoomId());
        intent.putExtra("curUserCount", room.getCurUserCount());
        intent.putExtra("isFromMyRoom", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    private void loadRooms() {
        // The shown tab's button is disabled, the other enabled: with myRooms true, btnMyRooms is
        // off and btnAllRooms on.
        btnAllRooms.setEnabled(myRooms);
        btnMyRooms.setEnabled(!myRooms);
        if (!fmServer) {
            // Made on first use and reused by later loads, so onDestroy has one instance to
            // release.
            if (privateLoad == null) {
                privateLoad = new PrivateRoomListLoad();
            }
            privateLoad.requestRoomList(new PrivateRoomListLoad.OnRoomListCallback() {
                @Override
                public void onRoomList(List<MeetingRoomInfo> roomList) {
                    showRooms(roomList);
                }

                @Override
                public void onRoomListFail(int result) {
                    showFail(result);
                }
            });
            // A private server has no tabs, so the cloud path below is not reached.
            return;
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                List<MeetingRoomInfo> rooms = null;
                try {
                    // A failed read or a body that is not a JSON list of rooms leaves rooms null.
                    rooms = new Gson().fromJson(response.body().string(),
                            new TypeToken<List<MeetingRoomInfo>>() { }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<MeetingRoomInfo> list = rooms;
                onUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unreadable answer and an empty list both fail, but with different
                        // codes, so the tip text differs.
                        if (list == null) {
                            showFail(UNREADABLE);
                        } else if (list.isEmpty()) {
                            showFail(PrivateRoomListLoad.ROOM_LIST_EMPTY);
                        } else {
                            showRooms(list);
                        }
                    }
                });
            }

            @Override
            public void fail(Call call, final int errorCode) {
                onUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFail(errorCode);
                    }
                });
            }
        };
        HttpRequest request = new HttpRequest(getActivity());
        if (myRooms) {
            request.myRoomListRequest(callback, PAGE_SIZE);
        } else {
            request.getRoomListRequest(callback, null, PAGE_SIZE);
        }
    }

    /** Runs on the main thread while the fragment is still shown. */
    private void onUiThread(final Runnable runnable) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, so a late answer is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, as the fragment may have left between the post
                // and the run; getString would throw then.
                if (isAdded()) {
                    runnable.run();
                }
            }
        });
    }

    private void showRooms(List<MeetingRoomInfo> rooms) {
        tvTip.setVisibility(View.GONE);
        // Clearing first makes each load replace the rows instead of adding to them.
        adapter.clear();
        adapter.addAll(rooms);
    }

    private void showFail(int result) {
        adapter.clear();
        tvTip.setVisibility(View.VISIBLE);
        // For example, ROOM_LIST_EMPTY shows the empty text, PrivateRoomListLoad.NET_ERROR or
        // HTTP_REQUEST_FAIL_NET show netError, and any other code, such as UNREADABLE 2000, is put
        // as a number into room_list_fail.
        if (result == PrivateRoomListLoad.ROOM_LIST_EMPTY) {
            tvTip.setText(R.string.room_list_empty);
        } else if (result == PrivateRoomListLoad.NET_ERROR || result == HttpConstants.HTTP_REQUEST_FAIL_NET) {
            tvTip.setText(R.string.netError);
        } else {
            tvTip.setText(getString(R.string.room_list_fail, result));
        }
    }
}
