/*
 * Checks that the place-search screen, opened with a footmark and its travel, returns the picked
 * place on that footmark. Once the footmark's own names have loaded, typing a query fills the
 * result list. Clicking the single hit finishes the screen with the updated mark in its result
 * intent. setUp reuses FilterActivityTest's, and one imported geotagged photo gives the travel its
 * footmark.
 */
package com.up.tuji;

import static com.up.tuji.FilterActivityTest.importPhotos;
import static com.up.tuji.FilterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubs.host.PhotoMaker;

@RunWith(RobolectricTestRunner.class)
public class POISearchActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        new FilterActivityTest().setUp();
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void aPlacePickedFromTheTipsIsReturnedOnTheFootmarkInWgs84() throws Exception {
        File photos = folder.newFolder("photos");
        PhotoMaker.make(photos, "a.jpg", "2024:05:01 10:00:00", 31.23, 121.47);
        Travel travel = importPhotos(photos);

        // as the editor's footmark header opens it (request 1)
        Bundle bundle = new Bundle();
        // Both objects go into one Bundle as Serializable extras under the keys "mark" and
        // "travel".
        bundle.putSerializable("mark", travel.getFootMarks().get(0));
        bundle.putSerializable("travel", travel);
        POISearchActivity poi = Robolectric.buildActivity(POISearchActivity.class,
                new Intent().setClassName("com.up.tuji", POISearchActivity.class.getName()).putExtras(bundle)).setup().get();
        // the footmark's own place names come first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((EditText) poi.findViewById(R.id.home_search_edit)).setText("西湖");
        ListView results = (ListView) poi.findViewById(R.id.result_list);
        // The wait needs exactly one row and also a first adapter item with the expected name. The
        // earlier list of the footmark's own names does not meet both conditions.
        waitFor(() -> results.getAdapter().getCount() == 1 && "西湖区".equals(poi.resultAdapter.getItem(0).name));
        // Clicking row 0 picks that place, and the screen then finishes with RESULT_OK.
        shadowOf(results).performItemClick(0);
        waitFor(poi::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
        // The mark comes back as a Serializable extra under the same key it was passed in with.
        FootMark mark = (FootMark) shadowOf(poi).getResultIntent().getSerializableExtra("mark");
        assertEquals("西湖区", mark.getAddress());
        // the district table's WGS-84 point, which the search answered in GCJ-02
        assertEquals(30.2594, mark.getLocation().getLatitude(), 1e-4);
        assertEquals(120.1303, mark.getLocation().getLongitude(), 1e-4);
    }
}
