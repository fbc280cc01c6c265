/*
 * Imports three made-up photos through the stub media provider, opens TravelActivity by the first
 * travel's id, and checks its pager. Expected are one page for each foot mark plus one, the first
 * foot mark's day and month labels, one puzzle cell for each selected scene, and the next page's
 * time. tearDown only disposes the database.
 */
package com.up.tuji;

import static com.up.tuji.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.TravelManager;
import com.up.tuji.view.PuzzleCell;
import com.up.tuji.view.PuzzleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.host.GalleryProvider;
import stubs.host.PhotoMaker;

@RunWith(RobolectricTestRunner.class)
public class TravelActivityTest {

    @After
    public void tearDown() throws Exception {
        ActiveAndroid.dispose();
    }

    /** A travel imported from our photos, started by its id: one page per foot mark, its photos on the puzzle. */
    @Test
    public void travelOpensWithAPageOfPhotosPerFootMark() throws Exception {
        // Free space is registered first so the import's caches can be written.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // A plain temp directory, not a TemporaryFolder rule, so it is not removed after the test.
        File dir = Files.createTempDirectory("DCIM").toFile();
        PhotoMaker.make(dir, "lake.jpg", "2014:05:01 09:00:00", 30.25, 120.15);
        PhotoMaker.make(dir, "boat.jpg", "2014:05:01 09:05:00", 30.25, 120.15);
        PhotoMaker.make(dir, "hill.jpg", "2014:05:01 15:00:00", 30.24, 120.13);
        GalleryProvider.setFolder(dir);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        TravelManager.getInstance().importAll();
        TravelManager.getInstance().setImporting(true);
        // The travel is read only after the manager reports status 5.
        waitFor(() -> TravelManager.getInstance().getStatus() == 5);
        Travel travel = TravelManager.getInstance().getTravels().get(0);

        Intent intent = new Intent().setClassName("com.up.tuji", TravelActivity.class.getName())
                .putExtra("travelId", travel.getTravelId());
        TravelActivity activity = Robolectric.buildActivity(TravelActivity.class, intent).setup().get();
        // One simulated second lets the pager lay out its pages and puzzles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, activity.pager.getVisibility());
        // Pages are foot marks plus one, e.g. the lake/boat mark and the hill mark give 3.
        assertEquals(travel.getFootMarks().size() + 1, activity.footMarkAdapter.getCount());
        FootMark first = travel.getFootMarks().get(0);
        long start = first.getStartTime();
        // The expected labels use the same helper and start time, so the test does not depend on
        // the time zone.
        assertEquals(HolidayTable.formatDate(start, "dd"), ((TextView) activity.findViewById(R.id.day)).getText().toString());
        assertEquals(HolidayTable.formatDate(start, "MM.yyyy"), ((TextView) activity.findViewById(R.id.month)).getText().toString());
        int selected = 0;
        // getSelected is summed as a count of chosen scenes; the puzzle must have exactly that
        // many cells.
        for (Scene scene : first.getScenes()) {
            selected += scene.getSelected();
        }
        // The puzzle is the first child of the pager's first page view.
        PuzzleLayout puzzle = (PuzzleLayout) ((ViewGroup) activity.pager.getChildAt(0)).getChildAt(0);
        int cells = 0;
        for (int i = 0; i < puzzle.getChildCount(); i++) {
            // Only PuzzleCell children are counted; any other child of the puzzle is skipped.
            cells += puzzle.getChildAt(i) instanceof PuzzleCell ? 1 : 0;
        }
        // Without this, a puzzle with no cells would pass when no scene is selected.
        assertTrue(cells > 0);
        assertEquals(selected, cells);
        // the next page shows the next foot mark's time
        activity.pager.setCurrentItem(1);
        // 15:00 is hill.jpg's time, the start of the second foot mark.
        assertEquals("15:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
    }
}
