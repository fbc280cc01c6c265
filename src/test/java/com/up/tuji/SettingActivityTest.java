/*
 * Covers the settings screen and the screens it opens: account header, logout, nickname, avatar
 * upload, invitation code, points history and sharing. setUp and tearDown come from a
 * LoginActivityTest instance, so every test gets a stub backend on port 8080 and a signed-out
 * account manager, and most tests call signUp first. follow turns the intent a click started into
 * a running activity. pickAndCropAvatar plays the picker and the crop screen by feeding results
 * back with receiveResult. The octal user id shown in the header is also the invitation code.
 */
package com.up.tuji;

import static com.up.tuji.LoginActivityTest.signUp;
import static com.up.tuji.LoginActivityTest.text;
import static com.up.tuji.LoginActivityTest.type;
import static com.up.tuji.LoginActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.up.tuji.util.AccountManager;
import com.up.tuji.util.DigestLength;
import com.up.tuji.util.LoginState;
import com.up.tuji.util.Md5Util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import stubs.host.PhotoMaker;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept for its setUp and tearDown and for its backend field, which one test stops early.
     */
    LoginActivityTest support = new LoginActivityTest();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() throws Exception {
        support.tearDown();
    }

    /**
     * setup() brings the activity to resumed, so the header is filled from the current account.
     */
    static SettingActivity openSettings() {
        // as LoginActivity and the Mine tab's header open it
        return Robolectric.buildActivity(SettingActivity.class, new Intent().setClassName("com.up.tuji",
                SettingActivity.class.getName())).setup().get();
    }

    /** Opens the screen a settings item starts and returns it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next started intent off the shadow's queue and fails if it names a different
        // class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Hashes the password the same way signUp does, so an account registered there signs in here.
     * Returns once the state is LOGGED.
     */
    static void signIn(String email, String password) throws InterruptedException {
        AccountManager.getInstance().signInByEmail(email, Md5Util.md5Text(password, DigestLength.EL_16));
        waitFor(() -> AccountManager.getInstance().getLoginState() == LoginState.LOGGED);
    }

    @Test
    public void headerShowsTheAccountAndItemsOpenTheirScreens() throws Exception {
        signUp("amy@trip.example", "secret");
        SettingActivity settings = openSettings();
        assertEquals("amy@trip.example", text(settings, R.id.user_name));
        // The uid text is the octal form of the numeric uid; a uid of 8, for example, would show
        // as "10".
        assertEquals(Long.toOctalString(AccountManager.getInstance().getUid()), text(settings, R.id.uid));

        // items and screens are paired by index, so both arrays must keep the same order and
        // length. Each click's intent is taken off the queue before the next click.
        int[] items = { R.id.user_score, R.id.edit_alias, R.id.item_invite_code, R.id.item_settings,
                R.id.item_privacy, R.id.item_feedback };
        Class<?>[] screens = { ScoreActivity.class, AliasActivity.class, InviteCodeActivity.class,
                OptimizeActivity.class, MessageActivity.class, AboutActivity.class };
        for (int i = 0; i < items.length; i++) {
            settings.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // Help opens a web page instead of an app screen, so only the intent's data URI is
        // compared.
        settings.findViewById(R.id.item_help).performClick();
        assertEquals(Uri.parse("http://www.travelapp.example/welcome/help.html"),
                shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        signUp("abe@trip.example", "secret");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_feedback).performClick();
        AboutActivity about = follow(settings, AboutActivity.class);
        // The about screen is expected to show the version label "V 1.0".
        assertEquals("V 1.0", text(about, R.id.about_version));
    }

    @Test
    public void logoutForgetsTheAccountAndClosesSettings() throws Exception {
        signUp("ben@trip.example", "secret");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation. The positive button does the work, and the idle runs
        // whatever it posts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertNull(AccountManager.getInstance().getAccount());
        // The uid stored under up_uid in the com.up.tuji preferences is gone, so the default -1
        // comes back.
        assertEquals(-1, settings.getSharedPreferences("com.up.tuji", 0).getLong("up_uid", -1));
    }

    @Test
    public void newNicknameComesBackOnTheNextSignIn() throws Exception {
        signUp("cy@trip.example", "secret");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.edit_alias).performClick();
        AliasActivity alias = follow(settings, AliasActivity.class);
        // With no nickname set, the field starts with the account's email.
        assertEquals("cy@trip.example", text(alias, R.id.alias_input));
        type(alias, R.id.alias_input, "Cy on the road");
        alias.findViewById(R.id.title_save).performClick();
        // Saving waits for the backend and then closes the screen.
        waitFor(alias::isFinishing);

        AccountManager.getInstance().logout();
        signIn("cy@trip.example", "secret");
        // A new sign-in reads the nickname back, which shows it was kept by the backend and not
        // only by the signed-in account object.
        assertEquals("Cy on the road", text(openSettings(), R.id.user_name));
    }

    /** Picks a photo for the avatar; the crop screen writes the square picture where it was told. Returns its request. */
    Intent pickAndCropAvatar(SettingActivity settings) throws Exception {
        // a phone with room on its storage: the picture cache wants more than 1 MB free
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // With storage stats of 524,288 free and available blocks out of 1,048,576 registered just
        // above, the avatar click opens a chooser for a result.
        settings.findViewById(R.id.change_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A generated photo; only its file is used here.
        File photo = PhotoMaker.make(folder.getRoot(), "me.jpg", "2015:05:01 10:00:00", 31.2, 121.4);
        // Returning the photo's file URI as the picked image makes the screen start the crop
        // activity for a result.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        // The crop intent names the output file. The test writes the photo there itself, as the
        // crop screen would.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        // The caller delivers the crop result itself, so it can decide whether the backend is
        // still reachable at that point.
        return crop;
    }

    @Test
    public void croppedAvatarIsUploadedAndComesBackOnTheNextSignIn() throws Exception {
        signUp("di@trip.example", "secret");
        SettingActivity settings = openSettings();
        Intent crop = pickAndCropAvatar(settings);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes are read before the result is delivered, so the later download is compared
        // with exactly what was uploaded.
        byte[] cropped = Files.readAllBytes(new File(output.getPath()).toPath());
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The upload finishes in the background and sets the account's avatar URL.
        waitFor(() -> AccountManager.getInstance().getAccount().getAvatar() != null);

        AccountManager.getInstance().logout();
        signIn("di@trip.example", "secret");
        String avatar = AccountManager.getInstance().getAccount().getAvatar();
        // The avatar is fetched from the URL the backend returned on the new sign-in and must
        // match the cropped bytes.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    @Test
    public void avatarUploadWithoutTheNetworkStopsTheSpinnerAndSaysSo() throws Exception {
        signUp("dan@trip.example", "secret");
        SettingActivity settings = openSettings();
        Intent crop = pickAndCropAvatar(settings);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // Stopping the backend before the crop result arrives makes the upload fail.
        support.backend.stop();
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        View spinner = settings.findViewById(R.id.progress_bar);
        // The spinner shows as soon as the result is handled, before any waiting.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Once the failure hides the spinner, a network_error toast must have appeared and the
        // account must still have no avatar.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(settings.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(AccountManager.getInstance().getAccount().getAvatar());
    }

    @Test
    public void invitationCodeOfAnotherAccountIsTakenOnce() throws Exception {
        signUp("eli@trip.example", "secret");
        // The first account's octal uid is the code the second account enters later.
        String code = Long.toOctalString(AccountManager.getInstance().getUid());
        AccountManager.getInstance().logout();
        signUp("fay@trip.example", "secret");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_invite_code).performClick();
        InviteCodeActivity invite = follow(settings, InviteCodeActivity.class);

        // The account's own code is refused first, then "777777", which the test expects to match
        // no account, each with its own toast. Only the first account's code is accepted, and
        // accepting it closes the screen.
        type(invite, R.id.et_invitecode, Long.toOctalString(AccountManager.getInstance().getUid()));
        invite.findViewById(R.id.btn_invite_ok).performClick();
        waitFor(() -> "不能自己邀请自己".equals(ShadowToast.getTextOfLatestToast()));
        type(invite, R.id.et_invitecode, "777777");
        invite.findViewById(R.id.btn_invite_ok).performClick();
        waitFor(() -> "输入了错误的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        type(invite, R.id.et_invitecode, code);
        invite.findViewById(R.id.btn_invite_ok).performClick();
        waitFor(invite::isFinishing);

        // On reopening, the taken code is shown with the field disabled and OK hidden, so a code
        // can be entered only once.
        settings.findViewById(R.id.item_invite_code).performClick();
        InviteCodeActivity again = follow(settings, InviteCodeActivity.class);
        assertEquals(code, text(again, R.id.et_invitecode));
        assertFalse(again.findViewById(R.id.et_invitecode).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.btn_invite_ok).getVisibility());
    }

    @Test
    public void pointsHistoryShowsTheRulesEarned() throws Exception {
        signUp("gus@trip.example", "secret");
        String code = Long.toOctalString(AccountManager.getInstance().getUid());
        AccountManager.getInstance().logout();
        signUp("hal@trip.example", "secret");
        // The invite screen is built directly rather than through settings, since only the code
        // entry matters here.
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        type(invite, R.id.et_invitecode, code);
        invite.findViewById(R.id.btn_invite_ok).performClick();
        waitFor(invite::isFinishing);
        AccountManager.getInstance().logout();

        // The inviter signs back in to see the points that the second account's entry earned.
        signIn("gus@trip.example", "secret");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.user_score).performClick();
        ScoreActivity score = follow(settings, ScoreActivity.class);
        // The friend-points line fills after a request, so it is waited for. The other two values
        // are then read at once.
        waitFor(() -> text(score, R.id.score_friend).equals("已获得10分"));
        assertEquals("已获得", text(score, R.id.score_auth));
        assertEquals("20", text(score, R.id.score_account_score));
    }

    @Test
    public void inviteFriendsSharesTheDownloadLinkAndOwnCodeToWeChat() throws Exception {
        signUp("ida@trip.example", "secret");
        // Collects the map passed to onComplete. The listener is set on the ShareSDK WeChat
        // platform before the share click.
        HashMap<String, Object> shared = new HashMap<String, Object>();
        ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shared.putAll(result);
            }

            public void onError(Platform platform, int action, Throwable t) {
            }

            public void onCancel(Platform platform, int action) {
            }
        });
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_share).performClick();
        // The map is read right after the click with no wait, so the share must complete inside
        // performClick.
        String text = (String) shared.get("text");
        assertTrue(text.contains("http://download.travelapp.example/app"));
        // The shared text must contain the download link and the invite-code label followed by the
        // uid the header shows.
        assertTrue(text.contains("邀请码" + text(settings, R.id.uid)));
    }
}
