package com.up.tuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.util.ImageFilters;
import com.up.tuji.util.TravelManager;

import it.sephiroth.android.library.widget.HListView;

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
public class FilterActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gives the device's storage free space (the app's caches open only with room to spare) and
     * drops a travel manager an earlier test's application left (a process-wide singleton).
     */
    @Before
    public void setUp() throws Exception {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        forget(TravelManager.class);
    }

    static void forget(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper, its clock going with real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Imports the gallery's photos into local travels, as a start with an empty travel list does. */
    static Travel importPhotos(File photos) throws InterruptedException {
        GalleryProvider.setFolder(photos);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        TravelManager.getInstance().startImport(false);
        waitFor(() -> TravelManager.getInstance().getTravels() != null
                && TravelManager.getInstance().getTravels().size() > 0);
        return TravelManager.getInstance().getTravels().get(0);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void holidaySavedOnALocalSceneLiftsBlackAsItsCurvesStart() throws Exception {
        // PhotoMaker colours a photo by its name's hash; this name's hash gives black
        File photos = folder.newFolder("photos");
        PhotoMaker.make(photos, "b11122738.jpg", "2024:05:01 10:00:00", 31.23, 121.47);
        Travel travel = importPhotos(photos);
        Scene scene = travel.getFootMarks().get(0).getScenes().get(0);

        // as the story's scene menu opens it (item 7)
        Bundle bundle = new Bundle();
        bundle.putSerializable("scene", scene);
        bundle.putSerializable("travel", travel);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                new Intent().setClassName("com.up.tuji", FilterActivity.class.getName()).putExtras(bundle)).setup().get();
        HListView list = (HListView) filter.findViewById(R.id.filter_list);
        waitFor(() -> list.getChildCount() == 9);
        filter.findViewById(R.id.filter_toggle).performClick();
        list.getChildAt(8).findViewById(R.id.clickView).performClick();

        // where the filter engine keeps its results (fixed when the filters first load)
        Field cacheDir = ImageFilters.class.getDeclaredField("filterCacheDir");
        cacheDir.setAccessible(true);
        File cached = (File) cacheDir.get(null);
        waitFor(() -> cached.list((d, n) -> n.endsWith("_1008_l")).length == 1);
        filter.findViewById(R.id.title_save).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(1008, (int) DBScene.load(scene.getSceneId()).asScene().getFilterImage().getType());

        // Holiday's red, green and blue curves start at 18, 46 and 46
        Bitmap stored = BitmapFactory.decodeFile(cached.listFiles((d, n) -> n.endsWith("_1008_l"))[0].getPath());
        assertNotNull(stored);
        int pixel = stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
        assertEquals(18, pixel >> 16 & 0xff, 2);
        assertEquals(46, pixel >> 8 & 0xff, 2);
        assertEquals(46, pixel & 0xff, 2);
    }
}
