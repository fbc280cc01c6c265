/*
 * Exercises the app's background jobs under Robolectric: push messages turned into notifications,
 * the message list, the in-app web page, the update check, the WeChat register handshake and the
 * page statistics log. Each test gets a stub backend on ports 8080 and 80. tearDown stops it and
 * resets three process-wide singletons and the database, so one test's login and push state do not
 * reach the next. Push payloads arrive as broadcasts through the push helper, and this class's
 * waitFor moves the main looper's clock.
 */
package com.up.tuji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBMessage;
import com.up.tuji.push.PushNotifier;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/** Push channel and notification, message list, web page, update check, WeChat and statistics. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    BackendServer backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        // There is no retry loop here, so a port still held elsewhere makes setUp throw.
        backend = new BackendServer(null, 8080, 80);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // singletons of the process: the next test starts with new ones
        for (Class<?> c : new Class<?>[] { AccountManager.class, PushNotifier.class, UpdateManager.class }) {
            // Each listed class must declare a static field named instance; if one is missing,
            // NoSuchFieldException leaves tearDown.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the field is static, so the next getInstance builds a new
            // object.
            instance.set(null, null);
        }
        // Closes the database so the next test opens it again.
        ActiveAndroid.dispose();
    }

    /**
     * Returns at once if the condition holds. Otherwise up to 500 rounds each move the fake clock
     * 20 ms and sleep 20 ms of real time, about 10 s of both, before the final assertion. Unlike
     * LoginActivityTest.waitFor, no extra idle follows the loop.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // delayed tasks (the message refresh after 500 ms) run as the main looper's clock moves
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void afterLoginTheBackendHoldsThePushChannel() throws Exception {
        // TujiApp started the push service; its bind broadcast reaches the app's receiver
        shadowOf(Looper.getMainLooper()).idle();
        // The plain password is sent here; only the uid the account gets is used below.
        AccountManager.getInstance().signUpByEmail("ann@trip.example", "secret");
        waitFor(() -> AccountManager.getInstance().getUid() > 0);
        long uid = AccountManager.getInstance().getUid();
        // Exactly one channel must be bound for the new uid, and it must equal the id the app
        // saved under push_channel_id in the com.up.tuji preferences.
        waitFor(() -> backend.boundChannels(uid).size() == 1);
        String channelId = app.getSharedPreferences("com.up.tuji", Context.MODE_PRIVATE).getString("push_channel_id", "");
        assertEquals(channelId, backend.boundChannels(uid).get(0));
    }

    List<Notification> push(String payload) {
        // The push service's message action is aimed at the app's own package, with the JSON
        // payload in message_string.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message_string", payload));
        // Idling lets the receiver run before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list covers every notification posted so far in the test, not only those from this
        // payload.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aBroadcastPushOpensWebActivityOnItsUrl() {
        // Runs the work queued at app start before the message is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // A key1 of "1000" with a URL in key2 is expected to become a notification whose tap opens
        // that page.
        Notification n = push("{\"aps\":{\"alert\":\"New trips\"},\"key1\":\"1000\",\"key2\":\"http://www.app.example/new.html\"}").get(0);
        // The saved intent inside the pending intent is replayed to build the WebActivity that a
        // tap would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals("http://www.app.example/new.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aUserPushIsShownOnlyToItsAccountAndOpensNothing() throws Exception {
        AccountManager.getInstance().signUpByEmail("bob@trip.example", "secret");
        waitFor(() -> AccountManager.getInstance().getUid() > 0);
        long uid = AccountManager.getInstance().getUid();
        // A user push whose key5 names another uid (uid + 1) must post nothing. Because push
        // returns every notification so far, the first item of the next list is the one for this
        // uid.
        assertEquals(0, push("{\"aps\":{\"alert\":\"Not yours\"},\"key1\":\"1001\",\"key5\":\"" + (uid + 1) + "\"}").size());
        List<Notification> shown = push("{\"aps\":{\"alert\":\"Liked\"},\"key1\":\"1001\",\"key5\":\"" + uid + "\"}");
        assertEquals("Liked", shadowOf(shown.get(0)).getContentText().toString());
        // The notification has no content intent, so tapping it opens nothing.
        assertNull(shown.get(0).contentIntent);
    }

    @Test
    public void webPageShowsProgressPlaysVideoFullscreenAndHandsDownloadsToTheBrowser() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "http://www.app.example/v.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The client callbacks are invoked directly; the progress bar must be visible after
        // onPageStarted and gone after onPageFinished.
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, "http://www.app.example/v.html", null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "http://www.app.example/v.html");
        assertEquals(View.GONE, web.progressBar.getVisibility());

        WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
        // A plain View and an empty callback play the video view. Showing it reveals the
        // fullscreen container and turns the screen to landscape, and back restores portrait.
        chrome.onShowCustomView(new View(web), () -> { });
        assertEquals(View.VISIBLE, web.findViewById(R.id.layVideoFullscreen).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        web.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());

        // The download listener is expected to start an activity whose data is the download URL,
        // handing the file to another app.
        shadowOf(web.webView).getDownloadListener().onDownloadStart("http://downloads.example/a.zip", "", "", "application/zip", 3);
        assertEquals("http://downloads.example/a.zip", shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void messageListShowsTheBackendsMessagesAndMarksAnOpenedOneRead() throws Exception {
        // addMessage returns the id that DBMessage.get uses below to read the stored row back.
        long sale = backend.addMessage(null, "Sale", "Half price", "http://www.app.example/sale.html");
        backend.addMessage(null, "News", "A new theme", "http://www.app.example/news.html");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListAdapter adapter = messages.refreshListView.getRefreshableView().getAdapter();
        // The list fills after a delayed refresh, which is why this wait must move the clock.
        waitFor(() -> adapter.getCount() == 2);

        // Sale was added first and sits at position 1, so the message added later is listed at 0.
        // A null convertView makes getView build a fresh row from the adapter's current data.
        View row = adapter.getView(1, null, messages.refreshListView.getRefreshableView());
        assertEquals("Sale", ((TextView) row.findViewById(R.id.pushMessageItemTitle)).getText().toString());
        // An unread title is black. After the message is opened, a row rebuilt at the same
        // position turns gray.
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.pushMessageItemTitle)).getCurrentTextColor());
        // The click starts WebActivity with the message's url and title and sets the stored status
        // to READED.
        row.performClick();
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals("http://www.app.example/sale.html", web.getStringExtra("url"));
        assertEquals("Sale", web.getStringExtra("title"));
        assertEquals(DBMessage.READED, DBMessage.get(sale).status);
        row = adapter.getView(1, null, messages.refreshListView.getRefreshableView());
        assertEquals(Color.GRAY, ((TextView) row.findViewById(R.id.pushMessageItemTitle)).getCurrentTextColor());
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalledWhenItsMd5Matches() throws Exception {
        // Fixed bytes, so the installed file can be compared exactly with what the backend served.
        byte[] apk = "a newer package".getBytes("UTF-8");
        // Version code "2" and name "2.0" are expected to count as newer than the running build,
        // and the notes become the dialog message.
        backend.addVersion("2", "2.0", "Faster maps", apk);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.update_now).performClick();
        // The check answers asynchronously, so the dialog is waited for.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster maps", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes in the background. peek leaves the intent queued for the next line
        // to take.
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a local file, and its bytes must equal the served package.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void weChatRefreshRegistersTheAppWithWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm with the shadow package manager, so the app
        // finds WeChat installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The refresh broadcast is expected to make the app send a register broadcast; the first
        // one with that action is inspected.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent register = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction()))
                .findFirst().get();
        // The message content is a registerapp URI that carries the app id.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
    }

    @Test
    public void aScreensVisitReachesTheStatistics() throws Exception {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Pausing the screen records the visit. The log is read straight from
        // __local_stat_cache.json in the files directory and must name the activity's class under
        // "page".
        about.pause();
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "__local_stat_cache.json").toPath()), "UTF-8");
        assertTrue(log.contains("\"page\":\"com.up.tuji.AboutActivity\""));
    }
}
