/*
 * Drives the login screen end to end under Robolectric, against a stub backend that setUp starts
 * on port 8080 and tearDown stops. Tests either click views or call the account manager directly.
 * They then poll with waitFor, because requests finish on background threads and post their
 * results back to the main looper. SettingActivityTest reuses the static helpers and, through an
 * instance of this class, setUp and tearDown too. Because the account manager is a process-wide
 * singleton, tearDown clears it and disposes the database.
 */
package com.up.tuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.DigestLength;
import com.up.tuji.util.LoginState;
import com.up.tuji.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Stub server for the app's requests, created in setUp and stopped in tearDown;
     * SettingActivityTest reaches it through this field.
     */
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping first releases port 8080 for the next test's startBackend.
        backend.stop();
        // the account manager is a process-wide singleton: the next test starts signed out
        Field instance = AccountManager.class.getDeclaredField("instance");
        // getDeclaredField can return a non-public field; setAccessible lets the static write
        // below go through whatever the field's access modifier.
        instance.setAccessible(true);
        // The target is null because the field is static; the next getInstance call then starts
        // from a new manager.
        instance.set(null, null);
        // Closes the database so the next test's setup opens it again.
        ActiveAndroid.dispose();
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    /** The backend on the app's port; another run on this machine may hold the port for a while. */
    public static BackendServer startBackend() throws Exception {
        // i runs from 0 to 600. At i = 600 the BindException is rethrown before a 601st sleep, so
        // the wait is 600 × 200 ms = 120 s at most. Any other exception from the constructor
        // escapes on the first try.
        for (int i = 0; ; i++) {
            try {
                return new BackendServer(null, 8080);
            } catch (BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /**
     * The condition is checked first, so one that already holds costs no looping. Otherwise up to
     * 500 rounds run the queued main-looper work and sleep 20 ms, about ten seconds in all.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This last idle runs a callback posted during the final sleep. Only then does the
        // assertion fail the test if the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Registers an email account through the account manager, as the sign-up panel does. */
    static void signUp(String email, String password) throws InterruptedException {
        // The password goes out as a 16-length MD5 digest, which is what the sign-up panel sends.
        // signIn hashes the same way, so a later sign-in matches this account.
        AccountManager.getInstance().signUpByEmail(email, Md5Util.md5Text(password, DigestLength.EL_16));
        // Sign-up leaves the account logged in. Waiting for LOGGED means the caller's next step,
        // often logout, acts on a settled state.
        waitFor(() -> AccountManager.getInstance().getLoginState() == LoginState.LOGGED);
    }

    /**
     * setup() runs the activity through create, start and resume and returns it, so its views are
     * inflated and clickable.
     */
    static LoginActivity openLogin() {
        // as MainActivity opens it for the Mine tab
        return Robolectric.buildActivity(LoginActivity.class, new Intent().setClassName("com.up.tuji",
                LoginActivity.class.getName())).setup().get();
    }

    /**
     * The found view is cast, so an id that does not name an EditText throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView, and that includes EditText fields.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registeringANewEmailLogsInAndTheSettingsHeaderShowsIt() throws Exception {
        LoginActivity login = openLogin();
        // These two clicks move the screen off the sign-in form to the panel that holds the
        // sign-up fields typed next.
        login.findViewById(R.id.btn_dash_close_sign_in).performClick();
        login.findViewById(R.id.btn_dash_open_sign_in).performClick();
        type(login, R.id.et_signup_account, "Ann@Trip.example");
        type(login, R.id.et_signup_password, "secret");
        login.findViewById(R.id.signup_pannel).performClick();
        // A successful sign-up closes the screen with RESULT_OK, which is checked next.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The address was typed in mixed case, so the header is expected to show it lowercased.
        assertEquals("ann@trip.example", text(settings, R.id.user_name));
    }

    @Test
    public void signingInWithTheRightPasswordLogsIn() throws Exception {
        signUp("bob@trip.example", "secret");
        // After logout the account still exists on the backend while the app is signed out, so the
        // sign-in form has to do the work.
        AccountManager.getInstance().logout();
        LoginActivity login = openLogin();
        type(login, R.id.et_account, "bob@trip.example");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_sign_in).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("bob@trip.example", AccountManager.getInstance().getAccount().getEmail());
    }

    @Test
    public void signInThatEndsWhileTheScreenIsPausedClosesItOnResume() throws Exception {
        signUp("fay@trip.example", "secret");
        AccountManager.getInstance().logout();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // a third-party login app is in front while the sign-in completes
        login.pause();
        // The sign-in completes through the account manager while the screen is paused. On resume
        // the screen is expected to finish, and this is checked right after resume with no wait.
        SettingActivityTest.signIn("fay@trip.example", "secret");
        login.resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void wrongPasswordUnknownEmailAndEmptyFieldsShowTheAppsMessages() throws Exception {
        signUp("cat@trip.example", "secret");
        AccountManager.getInstance().logout();
        LoginActivity login = openLogin();
        type(login, R.id.et_account, "cat@trip.example");
        type(login, R.id.et_password, "guess");
        login.findViewById(R.id.btn_sign_in).performClick();
        // A wrong password shows the password error and also empties the password field.
        waitFor(() -> text(login, R.id.tv_sign_in_err).equals(login.getString(R.string.err_password)));
        assertEquals("", text(login, R.id.et_password));

        type(login, R.id.et_account, "dan@trip.example");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_sign_in).performClick();
        // An address that has no account gets the user error instead.
        waitFor(() -> text(login, R.id.tv_sign_in_err).equals(login.getString(R.string.err_user)));

        type(login, R.id.et_account, "cat@trip.example");
        // Only the account is retyped, so the empty-field message relies on the password field
        // being empty after the failed attempt. The message is asserted with no wait, and the
        // screen stays open.
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(login.getString(R.string.signin_empty_error), text(login, R.id.tv_sign_in_err));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void resetMailGoesToARegisteredEmailOnly() throws Exception {
        signUp("eve@trip.example", "secret");
        AccountManager.getInstance().logout();
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_dash_close_sign_in).performClick();
        login.findViewById(R.id.btn_dash_open_sign_in).performClick();
        type(login, R.id.et_reset_email, "nobody@trip.example");
        login.findViewById(R.id.btn_dash_submitreset).performClick();
        // An unregistered address gets the server's not-registered message.
        waitFor(() -> text(login, R.id.tv_reset_err).equals(login.getString(R.string.server_error_emailNotReg)));

        type(login, R.id.et_reset_email, "eve@trip.example");
        login.findViewById(R.id.btn_dash_submitreset).performClick();
        // The submit button showing again marks the request as done. At that point exactly one
        // reset mail, to the registered address, must be on the backend and the error line must be
        // empty.
        waitFor(() -> login.findViewById(R.id.btn_dash_submitreset).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("eve@trip.example"), backend.resetMails());
        assertEquals("", text(login, R.id.tv_reset_err));
    }

    @Test
    public void weChatSignInCreatesAnAccountNamedAfterThePlatformUser() throws Exception {
        LoginActivity login = openLogin();
        // The WeChat button signs in with no typed fields. The resulting account carries the
        // platform code checked below and an alias that starts with "Wechat_".
        login.findViewById(R.id.btn_login_wx).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(Integer.valueOf(2003), AccountManager.getInstance().getAccount().getPlatform());
        assertTrue(AccountManager.getInstance().getAccount().getAlias().startsWith("Wechat_"));
    }
}
