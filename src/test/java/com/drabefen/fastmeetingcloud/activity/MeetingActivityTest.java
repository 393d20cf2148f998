/*
 * Opens MeetingActivity on room 1001 after doing by hand what the loading screen does. It selects
 * the room in ConfDataContainer and starts a MeetingRoomConfState whose listener is a proxy that
 * records each callback name. Only after the room has reported onWndState does it release that
 * state and build the activity. The tests then drive the share switcher's GridView or the activity
 * lifecycle, idling Robolectric's main looper so posted work runs, and leave() destroys the
 * activity after each test.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.share.BaseShareBean;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.manager.share.WhiteBoardView;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.drabefen.stubs.BoardServer;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The meeting screen on a room entered through the room models: the share switcher's grid. */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest {

    /**
     * Names of the listener methods the room state called, in call order; enterRoom requires
     * onWndState among them before building the screen.
     */
    private final List<String> roomCalls = new ArrayList<>();
    /**
     * Kept so leave() can take the same activity to destroyed.
     */
    private ActivityController<MeetingActivity> controller;
    private MeetingActivity activity;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void enterRoom() {
        // Both servers are reset first, so board counts in a test start from what that test opens.
        RoomServer.reset();
        BoardServer.reset();
        // What the loading screen does: choose the room, enter it, then open the meeting screen.
        assertTrue(ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(1001, "node-1001"));
        MeetingRoomConfState state = new MeetingRoomConfState();
        // A dynamic proxy stands in for a listener class. Object methods answer by identity
        // (equals, hashCode) and "notify" for toString, so the state can hold and compare it.
        // Every other call is recorded and answers true where the return type is boolean, null
        // otherwise.
        state.initAction((MeetingRoomConfStateNotify) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MeetingRoomConfStateNotify.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "notify";
                    }
                    roomCalls.add(method.getName());
                    // A null from a method declared to return boolean would throw on unboxing,
                    // hence the explicit true.
                    return method.getReturnType() == boolean.class ? (Object) true : null;
                }));
        // idle(Duration.ZERO) runs only the tasks already due, which must include the window-state
        // callback checked next.
        state.startMainMeetingRoom();
        idle(Duration.ZERO);
        assertTrue(roomCalls.contains("onWndState"));
        state.release();
        controller = Robolectric.buildActivity(MeetingActivity.class,
                new Intent().putExtra("roomLoginType", 1)).setup();
        activity = controller.get();
        // One second of looper time lets delayed setup work in the new screen run before any test
        // looks at it.
        idle(Duration.ofSeconds(1));
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    /**
     * idleFor moves the main looper's clock forward by the duration and runs every task due by
     * then.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void switcherIsLaidOutAtOnceAndRedrawsTheChangedThumbnail() {
        // Eight boards make the grid long enough that selecting position 6 scrolls it, which the
        // check after the selection requires.
        for (int i = 0; i < 8; i++) {
            BoardServer.openBoard("Board " + i);
        }
        EventBus.getDefault().post(new BaseDto(202));
        idle(Duration.ofMillis(100));
        GridView grid = activity.findViewById(R.id.gv_list);
        // The grid already carries the padding_30 dimension, truncated to int, after only 100 ms.
        assertEquals((int) activity.getResources().getDimension(R.dimen.padding_30), grid.getPaddingLeft());

        // Scrolled down, a board drawn on by someone else redraws its own thumbnail only.
        grid.setSelection(6);
        idle(Duration.ofMillis(100));
        assertTrue(grid.getFirstVisiblePosition() > 0);
        // The item one past the first visible one is on screen but not in the first cell, so a
        // redraw limited to the first cell would fail.
        long id = ((BaseShareBean) grid.getItemAtPosition(grid.getFirstVisiblePosition() + 1)).getId();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Flags are cleared first, so only invalidations caused by the drawing below count.
            shadowOf(thumbnail(grid, i)).clearWasInvalidated();
        }
        BoardServer.draw(id, 0xFF, 10, 10, 50, 50);
        idle(Duration.ZERO);
        for (int i = 0; i < grid.getChildCount(); i++) {
            WhiteBoardView view = thumbnail(grid, i);
            // For every visible cell: invalidated exactly when its board id equals the drawn
            // board's id.
            assertEquals(view.getWhiteBoard().getId() == id, shadowOf(view).wasInvalidated());
        }
    }

    /**
     * Expects each grid cell to hold ll_white_board with the WhiteBoardView as its first child;
     * any other cell layout throws here.
     */
    private static WhiteBoardView thumbnail(GridView grid, int child) {
        return (WhiteBoardView) ((ViewGroup) grid.getChildAt(child).findViewById(R.id.ll_white_board)).getChildAt(0);
    }

    @Test
    public void switcherStillListensOnceWhenTheScreenComesBack() {
        int listeners = vncListeners();
        // A full trip to the background and back must leave the listener count unchanged.
        controller.pause().stop().restart().start().resume();
        assertEquals(listeners, vncListeners());
    }

    private static int vncListeners() {
        // Reads the private list by its field name through reflection, so renaming the field
        // breaks this test at run time, not at compile time.
        return ReflectionHelpers.<List<?>>getField(VncRecvModel.getInstance(), "vncStateChangeListenerList").size();
    }
}
