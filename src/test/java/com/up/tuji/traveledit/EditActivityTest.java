/*
 * Tests the travel editor against a real import. Each test imports two albums of generated photos
 * into a temporary folder and opens the editor on the first travel. It then drives the editor with
 * clicks and synthetic touches, saves, and reloads the travel from the database to check what was
 * kept. CreateActivityTest shares the static helpers importAlbums, reset, waitFor and photos, and
 * relies on the same two albums. reset has to run after every test, because the travel manager is
 * a process-wide singleton and the database otherwise stays open.
 */
package com.up.tuji.traveledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.up.tuji.CoverEditActivity;
import com.up.tuji.R;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.travelcreate.CreateActivity;
import com.up.tuji.util.TravelManager;
import com.up.tuji.view.dynamicgrid.DynamicGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.host.GalleryProvider;
import stubs.host.PhotoMaker;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Travel travel;

    @Before
    public void setUp() throws Exception {
        // Keeps the Hangzhou travel so open() can pass its id to the editor and the tests can
        // reload it by that id.
        travel = importAlbums(folder.newFolder("DCIM"));
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * Imports two albums as InitialActivity does, and returns the first travel: a day in Hangzhou
     * (lake and boat, then hill later). A month later comes a day in Beijing (gate, wall).
     */
    public static Travel importAlbums(File dir) throws Exception {
        // room on the phone's storage: the theme cache wants free space
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Each photo gets a date string in EXIF form and a latitude and longitude. The lake and
        // boat share a spot five minutes apart. The hill comes six hours later at other
        // coordinates, and the drag test below sees these as two foot marks.
        File hangzhou = new File(dir, "Hangzhou");
        PhotoMaker.make(hangzhou, "lake.jpg", "2014:05:01 09:00:00", 30.25, 120.15);
        PhotoMaker.make(hangzhou, "boat.jpg", "2014:05:01 09:05:00", 30.25, 120.15);
        PhotoMaker.make(hangzhou, "hill.jpg", "2014:05:01 15:00:00", 30.24, 120.13);
        // The Beijing photos are dated over a month later; the add-day test shows them arriving as
        // a third foot mark only when picked explicitly.
        File beijing = new File(dir, "Beijing");
        PhotoMaker.make(beijing, "gate.jpg", "2014:06:10 10:00:00", 39.91, 116.39);
        PhotoMaker.make(beijing, "wall.jpg", "2014:06:10 10:03:00", 39.91, 116.39);
        // The gallery stub serves the files under dir, registered under the "media" authority so
        // content queries against that authority reach it.
        GalleryProvider.setFolder(dir);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        TravelManager.getInstance().importAll();
        TravelManager.getInstance().setImporting(true);
        // Blocks until getStatus returns 5; waitFor fails the test if that does not happen within
        // its bound.
        waitFor(() -> TravelManager.getInstance().getStatus() == 5);
        return TravelManager.getInstance().getTravels().get(0);
    }

    /** Closes the database, and drops the travel manager (a process-wide singleton) so the next test imports afresh. */
    public static void reset() throws Exception {
        ActiveAndroid.dispose();
        // The private static field is cleared by reflection so the next getInstance call builds a
        // fresh manager; setAccessible is needed because the field is not reachable from here, and
        // null is a valid target only because the field is static.
        Field instance = TravelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about ten seconds; idling the main looper
        // lets results posted back from background threads run, which the condition depends on.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop so a timeout fails with an assertion instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the editor the way LocalFragment does. */
    EditActivity open() {
        Intent intent = new Intent().putExtra("id", travel.getTravelId()).putExtra("start_offset", 0);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Idles two seconds of looper time, so delayed work posted during setup has run as well as
        // work already due, before any test touches the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return edit;
    }

    /** The foot mark's photos in order, a deselected one marked with "-". */
    public static String photos(FootMark footMark) {
        StringBuilder sb = new StringBuilder();
        for (com.up.tuji.client.metadata.Scene scene : footMark.getScenes()) {
            // Each scene adds its file name and then " " if getSelected() is 1, otherwise "- ";
            // lake deselected then boat selected builds "lake.jpg- boat.jpg " before the trim.
            sb.append(new File(scene.getImage().getUrl()).getName()).append(scene.getSelected() == 1 ? " " : "- ");
        }
        // trim removes the trailing separator; a foot mark with no scenes yields an empty string.
        return sb.toString().trim();
    }

    static void touch(View grid, int action, View at) {
        // Builds a single-pointer event at the centre of the target view, dispatches it to the
        // grid and recycles it, because MotionEvent objects are pooled; the view's left, right,
        // top and bottom are relative to its parent, which is the grid here.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                (at.getLeft() + at.getRight()) / 2f, (at.getTop() + at.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void sceneDraggedToAnotherFootMarkAndDeselectedSceneAreSaved() {
        EditActivity edit = open();
        DynamicGridView grid = edit.gridView;
        // rows: cover, date, first foot mark's header, lake boat -, second's header, hill - -
        View boat = grid.getChildAt(10);
        View hill = grid.getChildAt(15);
        // held a second, the boat is lifted, then dropped on the hill
        touch(grid, MotionEvent.ACTION_DOWN, boat);
        // Idling for a span of time rather than with idle() advances the looper clock, so the
        // one-second hold takes effect before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the move and the release land on the hill's centre, so the drop target is the
        // hill's cell.
        touch(grid, MotionEvent.ACTION_MOVE, hill);
        touch(grid, MotionEvent.ACTION_UP, hill);
        shadowOf(Looper.getMainLooper()).idle();
        // the lake photo, tapped, opens full screen, where it is deselected
        grid.performItemClick(grid.getChildAt(9), 9, grid.getItemIdAtPosition(9));
        shadowOf(Looper.getMainLooper()).idle();
        // Toggles the previewed scene's selection; the back press then closes the preview before
        // save is tapped.
        edit.findViewById(R.id.scene_info_select).performClick();
        edit.onBackPressed();
        edit.findViewById(R.id.button_save).performClick();

        // Reloads from the database rather than reading the in-memory travel, so the assertions
        // see only what save wrote.
        Travel saved = DBTravel.load(travel.getTravelId()).asTravel();
        assertEquals(2, saved.getFootMarks().size());
        // A lone deselected scene prints as "lake.jpg-"; the boat now sits before the hill in the
        // second foot mark.
        assertEquals("lake.jpg-", photos(saved.getFootMarks().get(0)));
        assertEquals("boat.jpg hill.jpg", photos(saved.getFootMarks().get(1)));
    }

    @Test
    public void daysAddedFromCreateActivityJoinTheTravel() {
        EditActivity edit = open();
        edit.findViewById(R.id.menu_addday).performClick();
        // The add-day button starts CreateActivity for a result; Robolectric does not launch it,
        // so the test takes that intent and builds the picker from it itself.
        Intent add = shadowOf(edit).getNextStartedActivityForResult().intent;
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = (GridView) create.findViewById(R.id.albumList);
        // newest day first: the Beijing day's header checks its photos
        photos.getChildAt(0).findViewById(R.id.image_view).performClick();
        // OK sets the picker's result intent, which the next line passes back to the editor.
        create.findViewById(R.id.btnOk).performClick();
        // receiveResult delivers the picker's result to the editor the way a returning activity
        // would in a real run.
        shadowOf(edit).receiveResult(add, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        edit.findViewById(R.id.button_save).performClick();

        Travel saved = DBTravel.load(travel.getTravelId()).asTravel();
        // The two Hangzhou foot marks stay in front, and the Beijing day is appended as the third.
        assertEquals(3, saved.getFootMarks().size());
        assertEquals("gate.jpg wall.jpg", photos(saved.getFootMarks().get(2)));
    }

    @Test
    public void newCoverAndCropAreKeptOnTheTravel() {
        EditActivity edit = open();
        edit.findViewById(R.id.imageArea).performClick();
        // Same pattern as the add-day test: the cover editor's start intent is captured and the
        // activity is built from it by hand.
        Intent cover = shadowOf(edit).getNextStartedActivityForResult().intent;
        CoverEditActivity coverEdit = Robolectric.buildActivity(CoverEditActivity.class, cover).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView scenes = (GridView) coverEdit.findViewById(R.id.scene_gallery);
        // the filter entry, then the scenes: the hill becomes the cover
        scenes.performItemClick(scenes.getChildAt(3), 3, 0);
        View area = coverEdit.findViewById(R.id.cover_touch_area);
        long now = SystemClock.uptimeMillis();
        // A down at (100, 100) and a move to (100, 90) drag 10 pixels up in the cover touch area;
        // no up event is sent before saving.
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 90, 0));
        coverEdit.findViewById(R.id.title_save).performClick();
        // The cover editor's result is handed to the editor the same way the picker's result is.
        shadowOf(edit).receiveResult(cover, Activity.RESULT_OK, shadowOf(coverEdit).getResultIntent());
        edit.findViewById(R.id.button_save).performClick();

        Travel saved = DBTravel.load(travel.getTravelId()).asTravel();
        assertEquals("hill.jpg", new File(saved.getCoverImage().getUrl()).getName());
        // the crop the cover editor returned, dragged 10 pixels up from the middle
        Rect crop = ((Travel) shadowOf(coverEdit).getResultIntent().getSerializableExtra("travel")).getCropRect();
        // Only y and height are compared, each with a tolerance of 0.0001 for float rounding.
        assertEquals(crop.getY(), saved.getCropRect().getY(), 0.0001f);
        assertEquals(crop.getHeight(), saved.getCropRect().getHeight(), 0.0001f);
    }
}
