/*
 * Drives a joined meeting under Robolectric. Each test enters a room with Meeting.join, taps views
 * with click, lets posted work run with idle(0), and then checks two things: the screen (lists,
 * dialogs, toasts, the chat badge) and what RoomServer records for each person. StandIns.start
 * runs once for the class, and Meeting.leave runs after every test so the next join starts outside
 * a meeting. Dialogs are reached through ShadowDialog.getLatestDialog, so each lookup has to
 * follow directly the tap that opened the dialog it expects.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Meeting;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.fragment.ChatFragment;
import com.drabefen.fastmeetingcloud.fragment.UserFragment;
import com.drabefen.fastmeetingcloud.view.ApplyMainDialog;
import com.drabefen.fastmeetingcloud.view.BadgeView;
import com.drabefen.fastmeetingcloud.view.UserMenuDialog;
import com.drabefen.fastmeetingcloud.view.UserSearchDialog;
import com.drabefen.fastmeetingcloud.view.VideoChannelListDialog;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.stubs.RoomServer;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.drabefen.fastmeetingcloud.Meeting.click;
import static com.drabefen.fastmeetingcloud.Meeting.fragment;
import static com.drabefen.fastmeetingcloud.Meeting.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16-J18 from the launcher: the participants list, the chat and the main speaker role. */
@RunWith(RobolectricTestRunner.class)
public class MeetingUsersTest {

    /**
     * Runs once for the whole class, so all three tests share what StandIns.start sets up.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void leave() {
        // Leaves the meeting after each test, pass or fail, so the next test's join does not find
        // one already open.
        Meeting.leave();
    }

    private static View decor(android.app.Dialog dialog) {
        // The window's root view is the root that click searches for ids inside a dialog, since
        // the dialog itself is not a View.
        return dialog.getWindow().getDecorView();
    }

    /** Taps the row of that nickname and returns the user's menu. */
    private static UserMenuDialog menuOf(ListView list, String nick) {
        // Scans the adapter rows in order and casts each item to BaseUser; the first nickname that
        // matches wins, so with duplicate names the earliest row is tapped.
        for (int i = 0; i < list.getCount(); i++) {
            if (nick.equals(((BaseUser) list.getItemAtPosition(i)).getNickName())) {
                shadowOf(list).performItemClick(i);
                // Relies on the row tap having opened a UserMenuDialog; any other latest dialog
                // makes this cast throw.
                return (UserMenuDialog) ShadowDialog.getLatestDialog();
            }
        }
        // No row matched, so the test fails with the missing nickname as the message.
        throw new AssertionError(nick);
    }

    @Test
    public void chairSearchesOpensMenusSwitchesMicrophoneAndVideoChannel() throws Exception {
        MeetingActivity m = Meeting.join(1004, "Zoe");
        click(m, R.id.meeting_users_textview);
        View users = fragment(m, UserFragment.class).getView();
        ListView list = users.findViewById(R.id.attender_listview);
        // The meeting joined as room 1004 lists four attendees, and the later row taps pick from
        // these.
        assertEquals(4, list.getCount());

        click(users, R.id.right_one_imageview);
        UserSearchDialog search = (UserSearchDialog) ShadowDialog.getLatestDialog();
        EditText keyword = search.findViewById(R.id.search_keyword_edittext);
        // The padded, upper-case keyword is still expected to match exactly one attendee in the
        // search dialog's own list.
        keyword.setText(" GRA ");
        click(decor(search), R.id.right_one_imageview);
        assertEquals(1, ((ListView) search.findViewById(R.id.attend_listview)).getCount());
        keyword.setText("zz");
        click(decor(search), R.id.right_one_imageview);
        // A keyword with no match shows the unfit toast and leaves the result list empty, not
        // showing the earlier hit.
        assertEquals(m.getString(R.string.search_user_unfit), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.attend_listview)).getCount());
        // Dismissing the search keeps it from being the latest dialog, so menuOf below gets the
        // user menu.
        search.dismiss();

        // The chair turns Frank's microphone off and on again.
        UserMenuDialog menu = menuOf(list, "Frank");
        // Before the tap, the menu offers to turn the audio off.
        assertEquals(m.getString(R.string.user_menu_audio_off), ((TextView) menu.findViewById(R.id.tv_audio)).getText());
        click(decor(menu), R.id.tv_audio);
        // After the tap, the server's record for person 41 holds audio state 0.
        assertEquals(0, RoomServer.get().person(41).audioChannel.state);
        // The second toggle goes through a freshly opened menu and brings the state back to 2.
        click(decor(menuOf(list, "Frank")), R.id.tv_audio);
        assertEquals(2, RoomServer.get().person(41).audioChannel.state);

        // Grace's second camera is off; the chair picks it from her channels.
        RoomServer.get().video(42, (byte) 1, false);
        // Runs the posted camera change first, so the menu opened next already reflects Grace's
        // channel 1 being off.
        idle(0);
        menu = menuOf(list, "Grace");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_switch).getVisibility());
        click(decor(menu), R.id.tv_switch);
        VideoChannelListDialog channels = (VideoChannelListDialog) ShadowDialog.getLatestDialog();
        ListView channelList = channels.findViewById(R.id.listview_videoChannle);
        // Both of Grace's channels are listed, and row 1 is picked. After idle, the server shows
        // that channel at state 2.
        assertEquals(2, channelList.getCount());
        shadowOf(channelList).performItemClick(1);
        idle(0);
        assertEquals(2, RoomServer.get().person(42).vclmgr.get((byte) 1).state);
    }

    @Test
    public void chatSendsToEveryoneReceivesAndBadgesTheBottomBar() throws Exception {
        // Joins room 1001. The chat and main-speaker tests both use this room.
        MeetingActivity m = Meeting.join(1001, "Zoe");
        View chatButton = m.findViewById(R.id.meeting_chat_textview);
        BadgeView badge = null;
        // The badge is looked for among the siblings of the chat button. The loop keeps the last
        // BadgeView it finds, and badge stays null if there is none.
        ViewGroup frame = (ViewGroup) chatButton.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            badge = frame.getChildAt(i) instanceof BadgeView ? (BadgeView) frame.getChildAt(i) : badge;
        }
        // Two messages arrive while the chat is closed, so the badge counts them as "2".
        RoomServer.get().sendChat(12, 0, "Hi");
        RoomServer.get().sendChat(11, 0, "Welcome");
        idle(0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        click(m, R.id.meeting_chat_textview);
        View chat = fragment(m, ChatFragment.class).getView();
        // Opening the chat fragment hides the badge again.
        assertEquals(View.GONE, badge.getVisibility());
        ListView messages = chat.findViewById(R.id.msg_listview);
        assertEquals(2, messages.getCount());
        EditText input = chat.findViewById(R.id.msg_edittext);
        // Text that is only spaces is not sent: user 11 still has just "Hi".
        input.setText("   ");
        click(chat, R.id.send_msg_imagebutton);
        assertEquals("[Hi]", RoomServer.get().chatReceived(11).toString());
        input.setText("Hello all");
        click(chat, R.id.send_msg_imagebutton);
        // User 11 sent "Welcome" itself, so its received list is "Hi" plus the new message, while
        // user 13 got all three in order.
        assertEquals("[Hi, Hello all]", RoomServer.get().chatReceived(11).toString());
        assertEquals("[Hi, Welcome, Hello all]", RoomServer.get().chatReceived(13).toString());
        assertEquals(3, messages.getCount());
        // A successful send clears the input, and the local list grows to three.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void mainSpeakerIsAskedForWithdrawnGrantedAndGivenUp() throws Exception {
        MeetingActivity m = Meeting.join(1001, "Zoe");
        // Remembers the local user's id, so the server's record for it can be read after each
        // step.
        long me = RoomServer.get().localUserId();
        click(m, R.id.meeting_share_textview);
        ApplyMainDialog apply = (ApplyMainDialog) ShadowDialog.getLatestDialog();
        // Confirming the apply dialog sets the local user's dataState to 1 while the request
        // waits.
        click(decor(apply), R.id.right_button);
        assertEquals(1, RoomServer.get().person(me).dataState);

        // Asked again while waiting, the dialog offers to withdraw.
        click(m, R.id.meeting_share_textview);
        // A second tap while waiting shows the give-up text instead, and confirming it drops
        // dataState back to 0.
        apply = (ApplyMainDialog) ShadowDialog.getLatestDialog();
        assertEquals(m.getString(R.string.giveUpSpeakerTip), ((TextView) apply.findViewById(R.id.msg_textview)).getText());
        click(decor(apply), R.id.right_button);
        assertEquals(0, RoomServer.get().person(me).dataState);

        // Granted by the chair, the role moves from Bob; the more menu gives it up.
        RoomServer.get().grantMainSpeaker(me);
        // Runs the posted grant, so the role change and its toast reach the UI before the checks.
        idle(0);
        // Person 12 loses the role (dataState 0) when the local user is granted it.
        assertEquals(0, RoomServer.get().person(12).dataState);
        assertEquals(m.getString(R.string.main_speaker_state_done), ShadowToast.getTextOfLatestToast());
        // The main item of the more menu gives the role up, which leaves the local user at
        // dataState 0.
        click(m, R.id.meeting_more_textview);
        click(m, R.id.layout_main);
        assertEquals(0, RoomServer.get().person(me).dataState);
    }
}
