package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.ChatEvent;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.fragment.ChatFragment;
import com.drabefen.fastmeetingcloud.fragment.FileListFragment;
import com.drabefen.fastmeetingcloud.fragment.UserFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFragment;
import com.drabefen.fastmeetingcloud.view.UserSearchDialog;
import com.drabefen.manager.share.BaseShareBean;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardView;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.drabefen.stubs.BoardServer;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The meeting screen on a room entered through the room models, and the rules of its pops. */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest {

    private final List<String> roomCalls = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();
    private final List<Integer> unread = new ArrayList<>();
    private ActivityController<MeetingActivity> controller;
    private MeetingActivity activity;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void enterRoom() {
        RoomServer.reset();
        BoardServer.reset();
        // What the loading screen does: choose the room, enter it, then open the meeting screen.
        assertTrue(ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(1001, "node-1001"));
        MeetingRoomConfState state = new MeetingRoomConfState();
        state.initAction((MeetingRoomConfStateNotify) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MeetingRoomConfStateNotify.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "notify";
                    }
                    roomCalls.add(method.getName());
                    return method.getReturnType() == boolean.class ? (Object) true : null;
                }));
        state.startMainMeetingRoom();
        idle(Duration.ZERO);
        assertTrue(roomCalls.contains("onWndState"));
        state.release();
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(MeetingActivity.class,
                new Intent().putExtra("roomLoginType", 1)).setup();
        activity = controller.get();
        idle(Duration.ofSeconds(1));
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onEvent(BaseDto event) {
        events.add(event.getType());
        if (event instanceof ChatEvent) {
            unread.add(((ChatEvent) event).mMsgCount);
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    @Test
    public void opensOnTheRoomsLayoutWithItsTitle() {
        assertFalse(fragment(VideoFragment.class).isHidden());
        assertTrue(fragment(ChatFragment.class).isHidden());
        assertEquals("Weekly review(4)",
                ((TextView) activity.findViewById(R.id.meeting_title_textview)).getText().toString());
    }

    @Test
    public void chatRefusesEmptyTextAndCountsUnreadMessages() {
        click(R.id.meeting_chat_textview);
        ChatFragment chat = fragment(ChatFragment.class);
        assertTrue(chat.isVisible());
        EditText input = chat.getView().findViewById(R.id.msg_edittext);
        input.setText("   ");
        chat.getView().findViewById(R.id.send_msg_imagebutton).performClick();
        idle(Duration.ZERO);
        assertTrue(RoomServer.get().chatReceived(11).isEmpty());
        input.setText("Hello all");
        chat.getView().findViewById(R.id.send_msg_imagebutton).performClick();
        idle(Duration.ZERO);
        assertEquals("[Hello all]", RoomServer.get().chatReceived(11).toString());
        assertEquals("", input.getText().toString());
        assertEquals(1, ((ListView) chat.getView().findViewById(R.id.msg_listview)).getCount());

        // Closed, the chat counts what comes in; opened again, the count starts over.
        chat.getView().findViewById(R.id.back_imageview).performClick();
        idle(Duration.ZERO);
        assertTrue(chat.isHidden());
        unread.clear();
        RoomServer.get().sendChat(12, 0, "Hi");
        RoomServer.get().sendChat(11, 0, "Welcome");
        idle(Duration.ZERO);
        assertEquals("[1, 2]", unread.toString());
        click(R.id.meeting_chat_textview);
        assertEquals(Integer.valueOf(0), unread.get(unread.size() - 1));
        assertEquals(3, ((ListView) chat.getView().findViewById(R.id.msg_listview)).getCount());
    }

    @Test
    public void fileListOpensFoldersAndSharesAFile() {
        EventBus.getDefault().post(new BaseDto(203));
        idle(Duration.ZERO);
        FileListFragment files = fragment(FileListFragment.class);
        ListView list = files.getView().findViewById(R.id.file_list);
        assertEquals(3, list.getCount());
        assertEquals("Reports", ((FileListItem) list.getItemAtPosition(0)).name);
        shadowOf(list).performItemClick(0);
        assertEquals("Sales.ppt", ((FileListItem) list.getItemAtPosition(0)).name);
        files.getView().findViewById(R.id.file_list_back_btn).performClick();
        assertEquals(3, list.getCount());

        events.clear();
        shadowOf(list).performItemClick(1);
        idle(Duration.ZERO);
        assertEquals(Integer.valueOf(101), events.get(0));
        assertTrue(events.contains(216));
        assertTrue(files.isHidden());
        assertEquals(1, WhiteBoardManager.getWhiteBoardList().size());
    }

    @Test
    public void userSearchToastsWhenNoNameMatches() {
        click(R.id.meeting_users_textview);
        UserFragment users = fragment(UserFragment.class);
        assertEquals(4, ((ListView) users.getView().findViewById(R.id.attender_listview)).getCount());
        users.getView().findViewById(R.id.right_one_imageview).performClick();
        UserSearchDialog search = (UserSearchDialog) ShadowDialog.getLatestDialog();
        EditText keyword = search.findViewById(R.id.search_keyword_edittext);
        keyword.setText("zoe");
        search.findViewById(R.id.right_one_imageview).performClick();
        assertEquals(activity.getString(R.string.search_user_unfit), ShadowToast.getTextOfLatestToast());
        keyword.setText(" BO ");
        search.findViewById(R.id.right_one_imageview).performClick();
        assertEquals(1, ((ListView) search.findViewById(R.id.attend_listview)).getCount());
    }

    @Test
    public void switcherIsLaidOutAtOnceAndRedrawsTheChangedThumbnail() {
        for (int i = 0; i < 8; i++) {
            BoardServer.openBoard("Board " + i);
        }
        EventBus.getDefault().post(new BaseDto(202));
        idle(Duration.ofMillis(100));
        GridView grid = activity.findViewById(R.id.gv_list);
        assertEquals((int) activity.getResources().getDimension(R.dimen.padding_30), grid.getPaddingLeft());

        // Scrolled down, a board drawn on by someone else redraws its own thumbnail only.
        grid.setSelection(6);
        idle(Duration.ofMillis(100));
        assertTrue(grid.getFirstVisiblePosition() > 0);
        long id = ((BaseShareBean) grid.getItemAtPosition(grid.getFirstVisiblePosition() + 1)).getId();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shadowOf(thumbnail(grid, i)).clearWasInvalidated();
        }
        BoardServer.draw(id, 0xFF, 10, 10, 50, 50);
        idle(Duration.ZERO);
        for (int i = 0; i < grid.getChildCount(); i++) {
            WhiteBoardView view = thumbnail(grid, i);
            assertEquals(view.getWhiteBoard().getId() == id, shadowOf(view).wasInvalidated());
        }
    }

    private static WhiteBoardView thumbnail(GridView grid, int child) {
        return (WhiteBoardView) ((ViewGroup) grid.getChildAt(child).findViewById(R.id.ll_white_board)).getChildAt(0);
    }
}
