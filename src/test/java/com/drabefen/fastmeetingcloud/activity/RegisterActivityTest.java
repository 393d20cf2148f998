/*
 * Registers a new account through RegisterActivity and checks it against CloudAccounts. askCode
 * requests an SMS code and reads it back, the form is submitted, and the password from the latest
 * SMS is used on the launcher to log in. Async steps are awaited with LoginActivityTest.waitFor,
 * and cancelLogin(null) after each test drops any login that was made.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.RegisterTipDialog;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.stubs.CloudAccounts;
import com.drabefen.stubs.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.drabefen.fastmeetingcloud.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: register from the launcher's entry, then log in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @After
    public void logOut() {
        // Logs out after every test so the next login starts from no session.
        AccountLoginManager.getInstance().cancelLogin(null);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a verify code for the number and returns the code the SMS brought. */
    private static String askCode(RegisterActivity activity, String mobile) throws Exception {
        // Types the number, taps for a code, and waits until an SMS for that number exists. It
        // then reads the latest SMS again after a 600 ms pause.
        type(activity, R.id.edtTxt_mobile, mobile);
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> CloudAccounts.lastSms(mobile) != null);
        SystemClock.sleep(600);
        // Keeps every digit in the text and drops everything else, so a text like "a1b2" would
        // give "12".
        return CloudAccounts.lastSms(mobile).replaceAll("\\D", "");
    }

    @Test
    public void registersFromTheLauncherAndTheNewAccountLogsIn() throws Exception {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        launcher.findViewById(R.id.btn_register).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The register button on the launcher first shows a RegisterTipDialog. Continuing closes
        // it and starts the next activity.
        assertTrue(tip instanceof RegisterTipDialog);
        tip.findViewById(R.id.btn_register_continue).performClick();
        assertFalse(tip.isShowing());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The register screen is built from the intent the launcher started, not a bare one.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();

        type(activity, R.id.edtTxt_verify_code, askCode(activity, "13800000001"));
        activity.findViewById(R.id.btn_register).performClick();
        // Waits until registration finishes the activity, then checks the success toast.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.rooms_register_success), ShadowToast.getTextOfLatestToast());
        String sms = CloudAccounts.lastSms("13800000001");
        // The password is everything after the 10-character "Password: " in the newest SMS to the
        // number.
        String password = sms.substring(sms.indexOf("Password: ") + 10);

        type(launcher, R.id.edtTxt_account, "13800000001");
        type(launcher, R.id.edtTxt_password, password);
        launcher.findViewById(R.id.btn_login).performClick();
        // Logging in with the new account starts RoomListActivity.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals("com.drabefen.fastmeetingcloud.activity.RoomListActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongVerifyCodeIsRefused() throws Exception {
        // Built without a launcher intent, since this test only checks the code step.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = askCode(activity, "13800000002");
        // Keeps the first five characters and flips the sixth between '0' and '1', so the code
        // always differs: "482915" becomes "482910", and "482910" becomes "482911".
        type(activity, R.id.edtTxt_verify_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "The verify code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused code, the register screen stays open.
        assertFalse(activity.isFinishing());
    }
}
