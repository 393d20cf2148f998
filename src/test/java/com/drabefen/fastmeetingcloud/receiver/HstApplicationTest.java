package com.drabefen.fastmeetingcloud.receiver;

import android.content.Intent;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoginActivity;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.stubs.NativeCore;
import com.drabefen.stubs.StandIns;
import com.wbtech.ums.UmsAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1: HstApplication.onCreate runs every step. */
@RunWith(RobolectricTestRunner.class)
public class HstApplicationTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void startRunsEveryStepAndRestoresTheSavedServer() throws Exception {
        HstApplication app = (HstApplication) RuntimeEnvironment.getApplication();
        // The \A delimiter matches only at the start of input, so next() returns the whole asset.
        // The native core must have been given exactly this config.xml.
        String asset = new Scanner(app.getAssets().open("config.xml"), "UTF-8").useDelimiter("\\A").next();
        assertEquals(asset.trim(), NativeCore.configXml().trim());
        assertEquals("crashHelperNotify", NativeCore.crashHook());
        assertEquals("http://127.0.0.1:18080/ums", UmsAgent.getBaseURL());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The config centre's answer (HTTP, async) reaches the native config channel, which
        // picks the first entry matching this device.
        String codec = null;
        // The answer arrives asynchronously, so this polls up to 100 times at 50 ms, about 5
        // seconds, and stops at the first non-null value. If nothing arrives, codec stays null and
        // the assert below fails.
        for (int i = 0; i < 100 && codec == null; i++) {
            Thread.sleep(50);
            codec = ConfigChannel.getInstance().localGet("video_hw_codec");
        }
        assertEquals("0", codec);
        assertEquals("4", ConfigChannel.getInstance().localGet("max_video_count"));

        // The launcher shows.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's LAUNCHER entry must resolve to LoginActivity, or the activity built next
        // is not the one the app opens with.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_login).getVisibility());

        // A server the user chose comes back at the next start.
        ServerManager.getInstance().saveServerToGlobalAndLocal("127.0.0.2", "1090");
        ServerManager.getInstance().setIsUserSetServer(true);
        // onCreate is called again by hand to act as the next start. It has to pick up the address
        // and the user-set flag saved just above.
        app.onCreate();
        LoginParam login = ConfDataContainer.getInstance().getLoginInfoFromCache();
        assertTrue(login.setServerAddr);
        assertEquals("127.0.0.2", login.lastServerAddr);
        // The saved port string "1090" must reach the native core as the number 1090. The next
        // line requires that the restored server is not reported as the current FM server.
        assertEquals(1090, NativeCore.currentServerPort());
        assertFalse(ServerManager.getInstance().isCurFMServer());
    }
}
