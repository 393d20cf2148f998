/*
 * Test helper that clicks one entry of the login screen and returns the screen that click starts,
 * failing if a different screen starts.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.content.Intent;

import com.drabefen.fastmeetingcloud.activity.LoginActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens a screen the way a user does: from an entry of the launcher screen. */
public final class FromLauncher {

    private FromLauncher() {
    }

    public static <T extends Activity> T open(int entryId, Class<T> screen) {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        launcher.findViewById(entryId).performClick();
        // If the click starts nothing, started is null and the next line throws.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the new screen gets the extras the launcher put in it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
