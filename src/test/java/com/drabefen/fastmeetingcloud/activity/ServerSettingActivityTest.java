/*
 * Drives the server-setting screen the way a user reaches it: open() starts settings from the
 * launcher, clicks the server row and builds the activity from the intent that screen started.
 * saveServer() turns the switch on, fills in an address and port, leaves with back and asserts the
 * screen finishes. The first test uses it to build a history and then checks the popup's order,
 * delete and select. The second checks that an empty history and an out-of-range address or port
 * are refused with a toast while the screen stays open.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.FromLauncher;
import com.drabefen.fastmeetingcloud.R;

import com.drabefen.stubs.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: choosing the server, its history, and the refused inputs. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }


    /**
     * Building from getNextStartedActivity() gives the activity exactly the intent SettingActivity
     * sent, extras included, rather than a bare launch intent.
     */
    private ServerSettingActivity open() {
        SettingActivity setting = FromLauncher.open(R.id.btn_setting, SettingActivity.class);
        setting.findViewById(R.id.rl_set_server).performClick();
        return Robolectric.buildActivity(ServerSettingActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    /**
     * Back with the switch on is the path that saves the entry; the isFinishing assertion stops
     * the calling test early if an entry is refused.
     */
    private void saveServer(String address, String port) {
        ServerSettingActivity activity = open();
        ((SwitchCompat) activity.findViewById(R.id.server_setting_switch)).setChecked(true);
        ((EditText) activity.findViewById(R.id.server_address_edittext)).setText(address);
        ((EditText) activity.findViewById(R.id.server_port_edittext)).setText(port);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyKeepsNewestFirstAndDeletes() {
        saveServer("127.0.0.11", "1089");
        saveServer("meet.example.org", "2000");
        saveServer("127.0.0.11", "1089");

        ServerSettingActivity activity = open();
        EditText address = activity.findViewById(R.id.server_address_edittext);
        // The screen reopens showing the most recently saved server.
        assertEquals("127.0.0.11", address.getText().toString());
        activity.findViewById(R.id.spinner_imageview).performClick();
        // The popup is not among the activity's views, so it is fetched from the application
        // shadow as the latest popup shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.server_listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.server_item_textview);
        assertEquals("127.0.0.11:1089", first.getText().toString());

        // Each getView(0, ...) builds a fresh row, so the click goes through the adapter's
        // listener for position 0; deleting the server being shown also clears the address field.
        list.getAdapter().getView(0, null, list).findViewById(R.id.server_item_delete).performClick();
        assertEquals("", address.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // After the delete, row 0 is the other server, and clicking it must fill both the address
        // and the port.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("meet.example.org", address.getText().toString());
        assertEquals("2000", ((EditText) activity.findViewById(R.id.server_port_edittext)).getText().toString());
    }

    @Test
    public void emptyHistoryAndIllegalServerAreRefused() {
        ServerSettingActivity activity = open();
        ((SwitchCompat) activity.findViewById(R.id.server_setting_switch)).setChecked(true);
        // The toast assertion requires the history to be empty when this test starts.
        activity.findViewById(R.id.spinner_imageview).performClick();
        assertEquals(activity.getString(R.string.no_server_history_list_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.server_address_edittext)).setText("300.1.1.1");
        // 300 is outside 0 to 255, the range of an IPv4 octet, so the save is refused with the
        // illegal-server toast and the screen does not finish.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.server_setting_illegal), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.server_address_edittext)).setText("127.0.0.12");
        ((EditText) activity.findViewById(R.id.server_port_edittext)).setText("70000");
        // 70000 is above 65535, the largest TCP port, so finishing is refused again; only
        // isFinishing is checked here, not the toast text.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
