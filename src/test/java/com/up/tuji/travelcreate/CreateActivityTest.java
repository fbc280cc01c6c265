/*
 * Drives the photo picker end to end under Robolectric. Before each test, two albums are imported
 * from a temporary DCIM folder. The test checks photos from both days in the picker and taps OK to
 * save a travel, then checks the pages of the story screen that opens. Setup and teardown reuse
 * EditActivityTest's static helpers, so every test starts with a fresh database and travel
 * manager, and no travel carries over from one test to the next.
 */
package com.up.tuji.travelcreate;

import static com.up.tuji.traveledit.EditActivityTest.photos;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SpinnerAdapter;

import com.up.tuji.R;
import com.up.tuji.StoryActivity;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.traveledit.EditActivityTest;
import com.up.tuji.view.story.StoryGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The import returns only after the travel manager reaches its awaited status, so the
        // picker built below already lists both albums.
        EditActivityTest.importAlbums(folder.newFolder("DCIM"));
    }

    @After
    public void tearDown() throws Exception {
        // Without closing the database and dropping the singleton, the next test would start with
        // the travels this test saved.
        EditActivityTest.reset();
    }

    @Test
    public void chosenPhotosOfTwoAlbumsMakeATravelThatOpensAsStory() {
        // opened the way LocalFragment's create action does, on all photos, newest day first
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, new Intent()).setup().get();
        // Drains posted main-thread work so the grid's cells exist before getChildAt is called on
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) create.findViewById(R.id.albumList);
        // the Beijing day's header checks gate and wall
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        // the lake photo, last cell of the Hangzhou day, is checked in its full-screen preview
        ((ViewGroup) grid.getChildAt(11).findViewById(R.id.image_container)).getChildAt(0).performClick();
        // Runs the work the click posted, so the full-screen preview and its select icon are
        // present before item_select_icon is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.item_select_icon).performClick();
        // Back closes the preview and returns to the grid screen, where btnOk is found.
        create.onBackPressed();
        create.findViewById(R.id.btnOk).performClick();

        Intent story = shadowOf(create).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        // The started intent carries the new travel's database id under "id"; loading by that id
        // shows what the OK button actually saved.
        Travel saved = DBTravel.load((Long) story.getSerializableExtra("id")).asTravel();
        assertEquals(2, saved.getFootMarks().size());
        // The lake's foot mark comes first in the saved travel, even though the picker listed the
        // Beijing day first.
        assertEquals("lake.jpg", photos(saved.getFootMarks().get(0)));
        assertEquals("gate.jpg wall.jpg", photos(saved.getFootMarks().get(1)));
        StoryActivity opened = Robolectric.buildActivity(StoryActivity.class, story).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SpinnerAdapter pages = ((StoryGallery) opened.findViewById(R.id.galleryContainer)).getAdapter();
        // the cover, a date and the lake, a date, gate and wall, the end
        assertEquals(7, pages.getCount());
    }
}
