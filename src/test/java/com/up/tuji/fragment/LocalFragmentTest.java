/*
 * Runs the app from its launcher guide into MainActivity and checks the local travel list that
 * LocalFragment shows. firstRun writes photos for four days at home and three five-photo trips
 * into a temporary camera folder and serves them through the stub media provider. It then clicks
 * through the guide and opens the MainActivity that the guide starts. Tests reach the list only
 * through helpers that turn a card number into an adapter position and a laid-out child, and they
 * wait with waitFor. tearDown stops the backend, clears the TravelManager singleton, disposes the
 * database and drops the animation library's handler.
 */
package com.up.tuji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.InitialActivity;
import com.up.tuji.LoginActivityTest;
import com.up.tuji.MainActivity;
import com.up.tuji.R;
import com.up.tuji.adapter.TravelAdapter;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.util.TravelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.GalleryProvider;
import stubs.host.PhotoMaker;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a screen tall enough for every card
public class LocalFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced when the hide test reopens the activity, so the helpers always read the current
     * one.
     */
    MainActivity main;
    BackendServer backend;

    /** Four days at home in Shanghai, then a morning of five places in Beijing, Guangzhou and Tokyo. */
    @Before
    public void firstRun() throws Exception {
        // Registers 1 << 20 = 1048576 blocks in all and 1 << 19 = 524288 free and available.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // a phone with free space
        backend = LoginActivityTest.startBackend(); // it names places abroad
        File photos = folder.newFolder("Camera");
        // d runs 0 to 3, giving 2024:03:02 to 2024:03:05; the day string writes a literal 0 before
        // 2 + d, which holds only for days below 10.
        for (int d = 0; d < 4; d++) {
            PhotoMaker.make(photos, "home" + d + ".jpg", "2024:03:0" + (2 + d) + " 10:00:00", 31.23, 121.47);
        }
        // The trips are days apart, on 05-01, 05-06 and 05-12.
        trip(photos, "bj", "2024:05:01", 39.916, 116.397);
        trip(photos, "gz", "2024:05:06", 23.129, 113.267);
        trip(photos, "tk", "2024:05:12", 35.690, 139.692); // abroad: named by the overseas geocoder
        GalleryProvider.setFolder(photos);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");

        // the launcher's guide, then the import it starts
        Activity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // The guide shows its buttons one after another, so each is awaited before it is clicked.
        waitFor(() -> initial.findViewById(R.id.guide_btn_1).isShown());
        click(initial, R.id.guide_btn_1);
        waitFor(() -> initial.findViewById(R.id.guide_btn_2).isShown());
        click(initial, R.id.guide_btn_2);
        waitFor(() -> initial.findViewById(R.id.btn_start).isShown());
        click(initial, R.id.btn_start);
        // The import's start is awaited by peeking, and the intent is consumed only once it
        // exists.
        waitFor(() -> shadowOf(initial).peekNextStartedActivity() != null);
        main = open(shadowOf(initial).getNextStartedActivity());
    }

    private static void trip(File dir, String name, String day, double lat, double lon) throws Exception {
        // Five photos an hour apart, 09:00 to 13:00, each 0.001 degrees further north; %02d keeps
        // the hour two digits, e.g. 09.
        for (int i = 0; i < 5; i++) {
            PhotoMaker.make(dir, name + i + ".jpg", String.format("%s %02d:00:00", day, 9 + i), lat + i * 0.001, lon);
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        restart();
        ActiveAndroid.dispose();
        resetListAnimations();
    }

    /** The list animations' library keeps its animation handler, bound to the test's looper: drop it. */
    public static void resetListAnimations() throws Exception {
        // Running animations are cleared first, then the thread-local holding the handler is
        // removed from the current thread.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Field handler = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField("sAnimationHandler");
        handler.setAccessible(true);
        ((ThreadLocal<?>) handler.get(null)).remove();
    }

    /** A new process: the travel manager is loaded again from the database. */
    private static void restart() throws Exception {
        // Setting the private static field to null through reflection drops the manager this run
        // built.
        Field instance = TravelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void localListShowsEachTravelWithTitleDatesAndCover() throws Exception {
        // The list is read only once all three cards are laid out and none still shows the title
        // 奇异之旅.
        waitFor(() -> titles().size() == 3 && !titles().contains("奇异之旅"));
        // newest first, each named after its city
        String[] cities = { "东京", "广州", "北京" };
        for (int n = 0; n < 3; n++) {
            // The title itself is the failure message, so a mismatch shows the whole title.
            assertTrue(titles().get(n), titles().get(n).contains(cities[n]));
        }
        // Card 0, the trip of 05-12, starts on 2024.05.12 and spans one day.
        assertEquals("2024.05.12", text(row(0), R.id.text_start));
        assertEquals("1天", text(row(0), R.id.duration_view));
        // each card shows its cover photo, through the filters
        for (int n = 0; n < 3; n++) {
            // card copies n because the lambda can only capture an effectively final variable.
            int card = n;
            waitFor(() -> showsCover(card(row(card)), adapter().getTravel(position(card))));
        }
        // one cover asked for by two cards before it has loaded, as when the list binds a row
        // again while the covers load: both get it
        ImageLoader.getInstance().clearMemoryCache();
        Travel travel = adapter().getTravel(position(0));
        ImageView one = new ImageView(main);
        ImageView two = new ImageView(main);
        TravelManager.showCover(one, travel);
        TravelManager.showCover(two, travel);
        waitFor(() -> showsCover(one, travel) && showsCover(two, travel));
    }

    @Test
    public void mergingWithTheNextTravelKeepsBothSetsOfFootmarks() throws Exception {
        waitFor(() -> titles().size() == 3 && !titles().contains("奇异之旅"));
        // The Guangzhou travel is kept whole, but of Beijing only the id is kept, since its row
        // goes away.
        Travel guangzhou = adapter().getTravel(position(1));
        long beijingId = adapter().getTravel(position(2)).getTravelId();
        // long press the middle card, then merge it with the one after
        row(1).findViewById(R.id.travel_card).performLongClick();
        click(row(1), R.id.move_later);
        waitFor(() -> titles().size() == 2);

        assertEquals(null, DBTravel.load(beijingId));
        // 10 foot marks: the 5 photos of each of the two trips, kept under the Guangzhou travel's
        // id.
        assertEquals(10, DBTravel.load(guangzhou.getTravelId()).asTravel().getFootMarks().size());
    }

    @Test
    public void hiddenTravelLeavesTheListAndStaysHiddenAfterARestart() throws Exception {
        // the places are named first, so no late title save meets the hide
        waitFor(() -> titles().size() == 3 && !titles().contains("奇异之旅"));
        long tokyoId = adapter().getTravel(position(0)).getTravelId();
        // The share button opens the expanded menu whose delete button asks for confirmation in a
        // dialog.
        click(row(0), R.id.share_button);
        click(main, R.id.travel_expanded_button_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> titles().size() == 2);

        main.finish();
        // Clearing the singleton makes the reopened list come from the database, not from the
        // manager of the first run.
        restart();
        main = open(new Intent(main, MainActivity.class));
        waitFor(() -> titles().size() == 2);
        assertFalse(ids().contains(tokyoId));
        // Hiding keeps the row and stores STATUS_HIDE; only the list leaves it out.
        assertEquals(Travel.STATUS_HIDE, DBTravel.load(tokyoId).asTravel().getStatus());
    }

    private static MainActivity open(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the one-time score dialog
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        return activity;
    }

    private LocalFragment fragment() {
        return (LocalFragment) main.getSupportFragmentManager().findFragmentByTag("local");
    }

    private TravelAdapter adapter() {
        return fragment().travelAdapter;
    }

    private ListView list() {
        return (ListView) fragment().getView().findViewById(android.R.id.list);
    }

    /** Adapter position of the n-th travel card (after the spacer row when there is one). */
    private int position(int n) {
        // With the spacer row, card 0 is at position 1; without it, at 0.
        return adapter().hasHeader() ? n + 1 : n;
    }

    /** The laid-out view of the n-th travel card. */
    private View row(int n) {
        ListView list = list();
        // Header views come before the adapter rows, then the scroll offset is taken off, e.g. one
        // header, the spacer and first visible 0 put card 0 at child 2.
        return list.getChildAt(list.getHeaderViewsCount() + position(n) - list.getFirstVisiblePosition());
    }

    private static ImageView card(View row) {
        return (ImageView) row.findViewById(R.id.travel_card);
    }

    /** The card's middle pixel has its cover photo's colour, give or take the JPEG rounding. */
    private static boolean showsCover(ImageView card, Travel travel) {
        Drawable drawable = card.getDrawable();
        // Until the card holds a bitmap drawable there is nothing to compare, so the check is
        // false.
        Bitmap shown = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (shown == null) {
            return false;
        }
        Bitmap photo = BitmapFactory.decodeFile(travel.getCoverImage().getUrl());
        // Sums the channel differences of the middle pixels, e.g. (100,50,20) against (105,48,30)
        // gives 5 + 2 + 10 = 17, under 24, so it matches.
        int a = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        int b = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        // At most three cards, and it stops at the adapter's end, so while the list loads it can
        // return fewer.
        for (int n = 0; n < 3 && position(n) < adapter().getCount(); n++) {
            titles.add(text(row(n), R.id.text_name));
        }
        return titles;
    }

    private List<Long> ids() {
        List<Long> ids = new ArrayList<Long>();
        // Walks every adapter position, so the ids reflect the data, not only the visible rows.
        for (int i = 0; i < adapter().getCount(); i++) {
            ids.add(adapter().getTravel(i).getTravelId());
        }
        return ids;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) throws InterruptedException {
        View view = root.findViewById(id);
        // A missing id fails here with a clear assertion, not a NullPointerException on click.
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (animations, posted steps, the import's answers) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 100 ms looper time (150 simulated seconds), each with a 10 ms
        // real sleep so background threads can post results; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
