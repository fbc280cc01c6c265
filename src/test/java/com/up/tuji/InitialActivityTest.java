/*
 * Runs the app's first-start path under Robolectric with a gallery of five generated photos: two
 * days near Hangzhou and three in Beijing. The first test goes through the guide, checks the
 * import counts and guessed home district, changes the district and checks how the import groups
 * travels. It then checks that a second start skips the guide. The other tests check that new
 * gallery photos join the travels in start-time order, and that a night across midnight counts as
 * two days toward the home district. run keeps the main looper and its clock going, and tearDown
 * drops the TravelManager singleton so the next test builds a new one.
 */
package com.up.tuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.obj.location.District;
import com.up.tuji.util.TravelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.GalleryProvider;
import stubs.host.PhotoMaker;

/** The program's start: splash, the three-step guide with the first import, the home district, on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Folder the gallery provider serves; tests add photos to it later and rescan.
     */
    File dir;
    /**
     * Kept so tests can call scan() after adding photos to the folder.
     */
    GalleryProvider gallery;

    @Before
    public void setUp() throws Exception {
        // Root storage reports 1 << 20 blocks in total with half of them, 1 << 19, free and
        // available.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // a trip to Hangzhou, then a longer one to Beijing a month later
        dir = folder.newFolder("Camera");
        PhotoMaker.make(dir, "hz1.jpg", "2024:04:03 09:10:00", 30.259, 120.144);
        PhotoMaker.make(dir, "hz2.jpg", "2024:04:04 10:00:00", 30.235, 120.130);
        PhotoMaker.make(dir, "bj1.jpg", "2024:05:01 08:00:00", 39.916, 116.397);
        PhotoMaker.make(dir, "bj2.jpg", "2024:05:02 11:00:00", 39.999, 116.275);
        PhotoMaker.make(dir, "bj3.jpg", "2024:05:03 14:20:00", 40.359, 116.020);
        GalleryProvider.setFolder(dir);
        // The provider is registered after setFolder, so its first query lists these five photos.
        gallery = Robolectric.setupContentProvider(GalleryProvider.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        // TravelManager keeps its object in a static field named instance. Nulling it by
        // reflection makes the next test build a new manager.
        Field instance = TravelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstStartGuidesImportsAndKeepsTheChosenDistrict() throws Exception {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // Each guide step waits until its page is shown and its button is enabled before clicking.
        // The guide animates, so the views are not ready at once.
        run(() -> activity.findViewById(R.id.initial_first).isShown());
        run(() -> activity.findViewById(R.id.guide_btn_1).isEnabled());
        activity.findViewById(R.id.guide_btn_1).performClick();
        run(() -> activity.findViewById(R.id.initial_second).isShown());
        run(() -> activity.findViewById(R.id.guide_btn_2).isEnabled());
        activity.findViewById(R.id.guide_btn_2).performClick();
        run(() -> activity.findViewById(R.id.btn_start).isShown());

        // Five photos were imported; the waiting count must read 2.
        assertEquals("5", text(activity, R.id.imported_count));
        assertEquals("2", text(activity, R.id.waiting_count));
        // the city where most days were spent is guessed as home
        assertEquals("北京", text(activity, R.id.current_district));

        activity.findViewById(R.id.btn_district_selector).performClick();
        // The district selector builds its hot-city grid after the click, so the test waits for
        // that view to exist before using it.
        run(() -> activity.findViewById(R.id.hot_cities) != null);
        GridView hotCities = activity.findViewById(R.id.hot_cities);
        int hangzhou = position(hotCities, "杭州");
        // A click is simulated on the item at the found position with its row id; no row view is
        // passed.
        hotCities.performItemClick(null, hangzhou, hotCities.getItemIdAtPosition(hangzhou));
        // Only the start of the name is compared, so text after the city name does not matter.
        run(() -> text(activity, R.id.current_district).startsWith("杭州"));

        activity.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The import keeps running after Start launches MainActivity; the test waits for status 5
        // before reading the travels.
        run(() -> TravelManager.getInstance().getStatus() == 5);
        // at home (now Hangzhou) each day stays apart; the Beijing trip is one travel of three places
        List<Travel> travels = TravelManager.getInstance().getTravels();
        // With Hangzhou as home, the two Hangzhou days make two travels and the Beijing trip one,
        // three in all. Beijing, last in start order, has three footmarks.
        assertEquals(3, travels.size());
        assertEquals(3, travels.get(2).getFootMarks().size());
        // The chosen district is saved in the system preferences under daily_district_name; its
        // first two characters are the city.
        assertEquals("杭州", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.up.tuji.system", Context.MODE_PRIVATE)
                .getString("daily_district_name", null).substring(0, 2));

        // a second start goes straight to MainActivity
        InitialActivity again = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // Waits for the second start to either launch an activity or finish, then requires that it
        // finished.
        run(() -> shadowOf(again).getNextStartedActivity() != null || again.isFinishing());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aNewPhotoInTheGalleryJoinsTheTravels() throws Exception {
        // the app starts its service, which watches the gallery
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TujiService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TujiService.class, service).create();
        TravelManager.getInstance().importAll();
        TravelManager.getInstance().setImporting(true);
        run(() -> TravelManager.getInstance().getStatus() == 5);
        // Travel count after the first import; the new photos are counted against it.
        int before = TravelManager.getInstance().getTravels().size();

        PhotoMaker.make(dir, "sy1.jpg", "2024:08:10 10:00:00", 18.252, 109.512);
        // Placed before the newest trip, this photo must be inserted in time order, not added at
        // the end.
        PhotoMaker.make(dir, "xa1.jpg", "2024:04:20 10:00:00", 34.341, 108.940); // before the newest trip
        // the sync ends by notifying observers on the main thread, after its travels are added
        int[] synced = { -1 };
        TravelManager.getInstance().addObserver((o, arg) -> synced[0] = TravelManager.getInstance().getTravels().size());
        gallery.scan();
        // Each new photo forms a travel of its own, so the count must rise by exactly 2.
        run(() -> synced[0] == before + 2);
        // in start-time order, as a restart loads them
        List<Travel> travels = TravelManager.getInstance().getTravels();
        // Neighbouring travels must have non-decreasing start times, so the order matches what a
        // restart loads.
        for (int i = 1; i < travels.size(); i++) {
            assertTrue(travels.get(i - 1).getStartTime() <= travels.get(i).getStartTime());
        }
    }

    @Test
    public void aNightOutThatCrossesMidnightCountsTwoDaysTowardHome() throws Exception {
        // photos every 8 minutes from 23:00 to 01:00 in Hangzhou: one travel over two days
        for (int m = 0; m <= 120; m += 8) {
            String time = m < 60 ? String.format("2024:04:10 23:%02d:00", m)
                    : String.format("2024:04:11 %02d:%02d:00", (m - 60) / 60, (m - 60) % 60);
            PhotoMaker.make(dir, "night" + m + ".jpg", time, 30.25, 120.14);
        }
        // scan() makes the gallery report the new photos before the import reads it.
        gallery.scan();
        TravelManager.getInstance().importAll();
        // The district is read while the status is 4; only after that does setImporting(true) let
        // the import reach status 5.
        run(() -> TravelManager.getInstance().getStatus() == 4);
        // four days in Hangzhou against three in Beijing
        String home = TravelManager.getInstance().getDistrict().getName();
        // The assertion message shows the guessed district name if the check fails.
        assertTrue(home, home.startsWith("杭州"));
        TravelManager.getInstance().setImporting(true);
        run(() -> TravelManager.getInstance().getStatus() == 5);
    }

    private static int position(GridView grid, String city) {
        // Finds the first grid item whose district name starts with the city. If none matches, it
        // throws an AssertionError naming the city.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((District) grid.getItemAtPosition(i)).getName().startsWith(city)) {
                return i;
            }
        }
        throw new AssertionError(city);
    }

    private static String text(InitialActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (its clock too: the guide animates) until the condition holds. */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds of wall-clock time. Each round moves the looper clock 100 ms
        // forward so the guide's animations advance, then sleeps 20 ms for work on other threads.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
