/*
 * Drives the app end to end under Robolectric against a stub backend: each test signs up, imports
 * ten generated gallery photos into one local travel, then goes through the Local, Mine and
 * Selected tabs to upload, share, delete, contribute or like it. Sharing is observed through fake
 * share platforms that copy their parameters into the static shared map when a share completes.
 * The helpers build on each other: openMain shows the activity as the front task,
 * uploadFromLocalTab shares to Moments and waits for it, and openMine and openSelected start from
 * that upload. Background work runs on other threads, so every wait polls the main looper through
 * waitFor.
 */
package com.up.tuji;

import static com.up.tuji.LoginActivityTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.view.pulltorefresh.PullToRefreshListView;
import com.up.tuji.view.pulltozoom.PullToZoomListViewEx;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.fragment.LocalFragment;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.TravelCache;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.UploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import com.up.tuji.fragment.LocalFragmentTest;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.host.GalleryProvider;
import stubs.host.PhotoMaker;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stub server started fresh for each test and stopped in tearDown; openSelected calls its
     * review method to mark an upload as selected.
     */
    BackendServer backend;
    /** What each platform was given to share, by platform name. */
    static final Map<String, Map<String, Object>> shared = new HashMap<String, Map<String, Object>>();

    @Before
    public void setUp() throws Exception {
        backend = LoginActivityTest.startBackend();
        // Gives the root path free blocks in its filesystem stats, so code that checks free
        // storage finds room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        Context app = TujiApp.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the upload and share code finds a connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        signUp("ann@trip.example", "secret");
        // Photos go in a temporary folder that the TemporaryFolder rule deletes after each test.
        File dir = folder.newFolder("DCIM");
        // a day of five places, two photos at each: a travel the Local tab shows
        for (int i = 0; i < 10; i++) {
            // Hours step every two photos and minutes alternate between 0 and 5: i=0 gives 09:00,
            // i=1 09:05, i=2 10:00, up to i=9 at 13:05. Latitude drops by 0.002 per photo, ending
            // at 30.232 for i=9.
            String time = String.format("2014:05:01 %02d:%02d:00", 9 + i / 2, i % 2 * 5);
            PhotoMaker.make(dir, "p" + i + ".jpg", time, 30.25 - i * 0.002, 120.15);
        }
        // The provider must be registered after its folder is set.
        GalleryProvider.setFolder(dir);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        // importAll, then setImporting(true), then the wait for status 5 must finish before any
        // test opens MainActivity, so the Local tab has the travel.
        TravelManager.getInstance().importAll();
        TravelManager.getInstance().setImporting(true);
        waitFor(() -> TravelManager.getInstance().getStatus() == 5);
        shared.clear();
        // Runs after shared.clear(), since each test builds new fake platforms that write into the
        // cleared map.
        record(WechatMoments.NAME);
        record(SinaWeibo.NAME);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes what setUp set up, so the next test starts with a new backend, database and
        // managers.
        backend.stop();
        ActiveAndroid.dispose();
        // Each of these classes keeps a static field named instance. Nulling it makes the next
        // test build a new object, not reuse one bound to this test's account, database or
        // backend.
        for (Class<?> c : new Class<?>[] {TravelManager.class, AccountManager.class, TravelCache.class, UploadManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        LocalFragmentTest.resetListAnimations();
    }

    /** Puts a platform in the share SDK that notes what it is given to share. */
    static void record(String name) throws Exception {
        // The fake is put straight into the SDK's static platforms map, read by reflection, under
        // the given name. Lookups by that name then get the fake.
        Field f = ShareSDK.class.getDeclaredField("platforms");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Platform> platforms = (Map<String, Platform>) f.get(null);
        platforms.put(name, new Platform() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void setPlatformActionListener(PlatformActionListener l) {
                // Wraps the listener the app passes in. onComplete records the share parameters
                // under this platform's name before forwarding, and errors and cancels are only
                // forwarded, so shared reflects completed shares only.
                super.setPlatformActionListener(new PlatformActionListener() {
                    public void onComplete(Platform p, int action, HashMap<String, Object> params) {
                        shared.put(name, params);
                        l.onComplete(p, action, params);
                    }

                    public void onError(Platform p, int action, Throwable t) {
                        l.onError(p, action, t);
                    }

                    public void onCancel(Platform p, int action) {
                        l.onCancel(p, action);
                    }
                });
            }
        });
    }

    /** Runs the main looper until the condition holds; uploads and requests run on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 30 seconds of wall-clock time. Each round runs the main-looper tasks
        // already due and then sleeps 20 ms, so results posted from worker threads get time to
        // arrive.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Evaluated once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    static MainActivity openMain() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the phone's task list: the app is in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Arrays.asList(task));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first view with this id in the list's rows, after scrolling to its end. */
    static View row(ListView list, int id) {
        // Only rows that are laid out are children, so the list scrolls to its last item first.
        // Rows not on screen are not searched, and null comes back when no laid-out row has the
        // id.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static ListView list(MainActivity main, String tab, int id) {
        View v = main.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(id);
        // The tab's view is either a PullToZoomListViewEx, whose getRootView gives the list, or a
        // PullToRefreshListView wrapping the list.
        return v instanceof PullToZoomListViewEx ? ((PullToZoomListViewEx) v).getRootView()
                : (ListView) ((PullToRefreshListView) v).getRefreshableView();
    }

    /** Uploads the imported travel as the Local tab's left menu does, sharing it to Moments. */
    static void uploadFromLocalTab(MainActivity main) throws Exception {
        // Opens the share panel for the imported travel's row and taps Moments. The wait returns
        // only once the fake Moments platform has recorded a completed share.
        row(list(main, "local", R.id.list_view), R.id.share_button).performClick();
        main.findViewById(R.id.travel_expanded_share_wechat_button).performClick();
        waitFor(() -> shared.containsKey(WechatMoments.NAME));
    }

    /** Uploads the imported travel and opens the Mine tab, which lists it once its refresh answers. */
    static MainActivity openMine(MainActivity main) throws Exception {
        uploadFromLocalTab(main);
        // Keeps the cached travel object, so the wait below can tell when the list holds a
        // different object, the one the Mine tab's refresh delivered.
        Travel uploaded = TravelCache.getInstance().getTravels().get(0);
        main.findViewById(R.id.mine_tab).performClick();
        // Advances the looper clock by a second so that delayed work from the tab switch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = list(main, "mine", R.id.mine_listview_pull_to_refresh);
        // Two entries with a new object at position 1 means the refresh answered and its travel
        // replaced the cached one.
        waitFor(() -> list.getCount() == 2 && list.getItemAtPosition(1) != uploaded);
        return main;
    }

    @Test
    public void localTravelUploadsInTheBackgroundAndItsNotificationSharesIt() throws Exception {
        MainActivity main = openMain();
        row(list(main, "local", R.id.list_view), R.id.share_button).performClick();
        main.findViewById(R.id.travel_expanded_share_wechat_button).performClick();
        // the user goes to the home screen while it uploads
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        // With the launcher on top, the app sees itself in the background. The wait below expects
        // one notification with a content intent, and shared must still be empty: the upload
        // finished but the share waits for the tap.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(home));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 1 && shadowOf(nm).getAllNotifications().get(0).contentIntent != null);
        assertTrue(shared.isEmpty());

        // The notification's PendingIntent holds the intent a tap would send; starting
        // MainActivity with it stands in for the tap and completes the share.
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        waitFor(() -> shared.containsKey(WechatMoments.NAME));
        DBTravelInfo info = DBTravelInfo.get(TravelManager.getInstance().getTravels().get(0).getTravelId());
        String url = (String) shared.get(WechatMoments.NAME).get("url");
        // The shared link must carry the DES travel id of the local record; the assertion prints
        // the actual URL if it fails.
        assertTrue(url, url.startsWith("http://svc.travelapp.example:8080/service/travel/v3/share?travelId=" + info.DESTravelId + "&title="));
        // the page the link opens shows the ten photos the backend received
        String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        // split gives one more piece than there are matches when the page has text before the
        // first tag, so 11 pieces means 10 images, one per generated photo.
        assertEquals(11, page.split("<img").length);
        // shared again, it updates the same cloud travel
        shared.clear();
        // A second share from a new MainActivity must reuse the cloud travel id stored with the
        // local record, not create another cloud travel.
        uploadFromLocalTab(openMain());
        assertEquals(info.cloudTravelId, DBTravelInfo.get(TravelManager.getInstance().getTravels().get(0).getTravelId()).cloudTravelId);
    }

    @Test
    public void mineTabListsTheUploadedTravelAfterARefresh() throws Exception {
        MainActivity main = openMine(openMain());
        ListView list = list(main, "mine", R.id.mine_listview_pull_to_refresh);
        TextView title = (TextView) row(list, R.id.title_view);
        // The row's title must match the local travel, which shows the uploaded copy is the one
        // listed.
        assertEquals(TravelManager.getInstance().getTravels().get(0).getTitle(), title.getText().toString());
        // the profile header names the account and counts its travel
        assertEquals("ann@trip.example", ((TextView) main.findViewById(R.id.list_mine_header_text_name)).getText().toString());
        // Only the start of the text is checked, so any words after the count do not matter.
        assertTrue(((TextView) main.findViewById(R.id.list_mine_header_text_travel_count)).getText().toString().startsWith("1"));
    }

    @Test
    public void uploadedTravelIsSharedFromMineToWeibo() throws Exception {
        MainActivity main = openMine(openMain());
        DBTravelInfo info = DBTravelInfo.get(TravelManager.getInstance().getTravels().get(0).getTravelId());
        // The Mine row's context menu opens the share panel; its twitter-named button shares to
        // Weibo.
        row(list(main, "mine", R.id.mine_listview_pull_to_refresh), R.id.context_menu).performClick();
        main.findViewById(R.id.travel_expanded_share_twitter_button).performClick();
        waitFor(() -> shared.containsKey(SinaWeibo.NAME));
        // on Weibo the link goes in the text
        assertTrue(((String) shared.get(SinaWeibo.NAME).get("text")).contains("/travel/v3/share?travelId=" + info.DESTravelId + "&title="));
    }

    @Test
    public void deletedTravelLeavesTheBackendAndTheList() throws Exception {
        MainActivity main = openMine(openMain());
        // Read before deleting: the link from the Moments share done in openMine, used to check
        // that the backend no longer serves the page.
        String link = (String) shared.get(WechatMoments.NAME).get("url");
        row(list(main, "mine", R.id.mine_listview_pull_to_refresh), R.id.context_menu).performClick();
        main.findViewById(R.id.travel_expanded_button_delete).performClick();
        // Deletion asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The count falls from 2 to 1 once the travel is gone from the list.
        waitFor(() -> list(main, "mine", R.id.mine_listview_pull_to_refresh).getCount() == 1);
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(404, page.getResponseCode());
    }

    @Test
    public void contributedTravelIsMarkedForReview() throws Exception {
        MainActivity main = openMine(openMain());
        ListView list = list(main, "mine", R.id.mine_listview_pull_to_refresh);
        row(list, R.id.shareView).performClick();
        main.findViewById(R.id.travel_expanded_button_orig).performClick();
        // Waits for the share view to be hidden in the row after the contribute button is tapped.
        waitFor(() -> row(list, R.id.shareView).getVisibility() == View.GONE);
        // a pull to refresh reads the review status back from the backend
        Object before = list.getItemAtPosition(1);
        ((PullToRefreshListView) main.findViewById(R.id.mine_listview_pull_to_refresh)).setRefreshing();
        // The refresh puts a new object at position 1; only that object carries the review status
        // read back from the backend.
        waitFor(() -> list.getItemAtPosition(1) != before);
        assertEquals(1, ((Travel) list.getItemAtPosition(1)).getReviewStatus());
    }

    /** Uploads the imported travel, has the backend select it and opens the Selected tab. */
    MainActivity openSelected() throws Exception {
        MainActivity main = openMain();
        uploadFromLocalTab(main);
        // The stub backend marks the uploaded cloud travel as selected, so the Selected tab lists
        // it.
        backend.review(DBTravelInfo.get(TravelManager.getInstance().getTravels().get(0).getTravelId()).cloudTravelId, true);
        main.findViewById(R.id.selected_tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list(main, "selected", R.id.mine_listview_pull_to_refresh).getCount() == 1);
        return main;
    }

    @Test
    public void selectedTravelShowsWithItsAuthorAndOpensAsAStory() throws Exception {
        MainActivity main = openSelected();
        ListView list = list(main, "selected", R.id.mine_listview_pull_to_refresh);
        // The author label is "by_" followed by the account name, and a new travel shows zero
        // likes.
        assertEquals("by_ann@trip.example", ((TextView) row(list, R.id.author)).getText().toString());
        assertEquals("0", ((TextView) row(list, R.id.tvLikeCount)).getText().toString());
        row(list, R.id.travelItemCover).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Opening someone else's travel sets isOthers. The story is ready once its scene adapter
        // has more than two items.
        assertTrue(next.getBooleanExtra("isOthers", false));
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, next).setup().get();
        waitFor(() -> story.sceneAdapter != null && story.sceneAdapter.getCount() > 2);
    }

    @Test
    public void likeRaisesTheCountAndAnUnlikeInTheStoryLowersIt() throws Exception {
        MainActivity main = openSelected();
        ListView list = list(main, "selected", R.id.mine_listview_pull_to_refresh);
        row(list, R.id.likeIcon).performClick();
        // The list count changes at once on a tap, before the backend is told.
        assertEquals("1", ((TextView) row(list, R.id.tvLikeCount)).getText().toString());
        // the backend counts it in the list it serves
        waitFor(() -> selectedList().contains("\"likeCount\":1"));

        row(list, R.id.travelItemCover).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, next).setup().get();
        // The like button is reached through the story's edit action. Tapping it there unlikes the
        // travel.
        story.findViewById(R.id.edit_action).performClick();
        story.findViewById(R.id.btn_like).performClick();
        // Hands the story's result to MainActivity. Even with RESULT_CANCELED, the list must show
        // the count lowered back to 0.
        shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals("0", ((TextView) row(list, R.id.tvLikeCount)).getText().toString());
        waitFor(() -> selectedList().contains("\"likeCount\":0"));
    }

    static String selectedList() {
        // Fetches the backend's list of selected travels as raw JSON text.
        try (InputStream in = new URL("http://svc.travelapp.example:8080/service/travel/v4/travels/selected").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            // Rethrown unchecked so the method can run inside BooleanSupplier lambdas, which
            // cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
