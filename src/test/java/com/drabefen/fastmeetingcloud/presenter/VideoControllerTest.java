/*
 * Builds a VideoController on a plain activity, with a MeetingRoomNotify for room 1001, and
 * records each VideoScreenChangeListener call as a short string in calls, so a test compares the
 * whole sequence, such as "[add 11 big, add 12, big 12]". Room changes are sent through RoomServer
 * and take effect only after the main looper is idled, so each change is followed by idle(). The
 * test also subscribes to the default EventBus and keeps every BaseDto. tearDown unregisters it
 * and releases the controller and notify, so no listener outlives its test.
 */
package com.drabefen.fastmeetingcloud.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.VideoScrollViewEvent;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.ScrollVideoLayout;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.MeetingRoomNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.ShadowMultiAvmp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The meeting's videos over the room stand-in: views come and go with remote videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoControllerTest {

    private final List<String> calls = new ArrayList<>();
    private final List<BaseDto> events = new ArrayList<>();
    private MeetingRoomNotify notify;
    private VideoController controller;
    private Activity activity;

    @Before
    public void setUp() {
        RoomServer.reset();
        // The room is set before notify and the controller are made, so both see room 1001 from
        // the start.
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(1001, "node");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        notify = new MeetingRoomNotify(activity);
        // Idling after creating notify runs its posted work before the controller exists, so the
        // controller starts with the video already in the room; this is the "add 11 big" the first
        // test begins with.
        idle();
        controller = new VideoController(activity);
        controller.setVideoScreenChangeListener(new VideoController.VideoScreenChangeListener() {
            public void onVideoScreenAdd(VideoScreenView v) {
                // Each entry names the user id, and for an add whether it came as the big view;
                // the assertions compare this exact format.
                calls.add("add " + v.getVideoInfo().userId + (v.isBigVideoView() ? " big" : ""));
            }

            public void onVideoScreenRemove(VideoScreenView v) {
                calls.add("remove " + v.getVideoInfo().userId);
            }

            public void onVideoPositionChange(ArrayList<VideoScreenView> views) {
                // Only the first view of the new order is recorded, as that is the big one.
                calls.add("big " + views.get(0).getVideoInfo().userId);
            }

            public void onVideoFullScreen(VideoScreenView v) {
                calls.add("full " + v.getVideoInfo().userId + " " + v.getVideoInfo().isFullScreen);
            }

            public void onVideoRecStateChanged(boolean rec, ArrayList<VideoScreenView> views) {
                calls.add("receive " + rec + " " + views.size());
            }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.releaseObj();
        notify.releaseObj();
    }

    @Subscribe
    public void onEvent(BaseDto event) {
        // Subscribing to the base type keeps every BaseDto subclass posted, VideoScrollViewEvent
        // included.
        events.add(event);
    }

    private static void idle() {
        // Posts to the main looper are not run on their own here; idle runs everything queued so
        // far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteVideosAddAndRemoveViewsAndMainSpeakerIsBig() {
        // Alice's camera is on when the room is entered.
        assertEquals("[add 11 big]", calls.toString());
        VideoScreenView alice = controller.getBigVideoScreenView();
        assertTrue(ShadowMultiAvmp.isReceivingVideo(11));

        // Bob, the main speaker, turns his camera on: his video becomes the big one.
        RoomServer.get().video(12, (byte) 0, true);
        idle();
        assertEquals("[add 11 big, add 12, big 12]", calls.toString());
        // The former big view, the same object, becomes the first entry of the scroll strip.
        assertSame(alice, controller.getScrollVideoScreenViews().get(0));

        RoomServer.get().video(11, (byte) 0, false);
        idle();
        // Index 3 is the call that follows the three listed above.
        assertEquals("remove 11", calls.get(3));
        assertFalse(ShadowMultiAvmp.isReceivingVideo(11));
        // With 11's video gone, only 12's view remains.
        assertEquals(1, controller.getAllVideoScreenViews().size());
    }

    @Test
    public void scrollStripFoldsInDataLayoutAndTellsTheBoard() {
        ScrollVideoLayout strip = new ScrollVideoLayout(activity, null);
        activity.setContentView(strip);
        // The strip is set as the activity's content so its layout and click handling work, then
        // the big view is added as its only video.
        strip.addVideoAtLastPosition(controller.getBigVideoScreenView());
        strip.resetLayoutStateOnLayoutChange();
        assertTrue(strip.isStripShown());

        strip.findViewById(R.id.scroll_video_fold_button).performClick();
        // Folding must pause user 11's video and post a VideoScrollViewEvent of type 107 with
        // value 0.
        assertTrue(ShadowMultiAvmp.isVideoPaused(11));
        BaseDto last = events.get(events.size() - 1);
        assertTrue(last instanceof VideoScrollViewEvent);
        assertEquals(107, last.getType());
        assertEquals(0, last.getIntValue());

        strip.findViewById(R.id.scroll_video_fold_button).performClick();
        // Unfolding posts value 1 and resumes 11's video.
        assertEquals(1, events.get(events.size() - 1).getIntValue());
        assertFalse(ShadowMultiAvmp.isVideoPaused(11));
    }
}
