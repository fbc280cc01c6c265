package com.up.tuji.traveledit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.up.tuji.R;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBTravel;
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

    /** Imports one day of three photos, as InitialActivity does: lake and boat, then hill later. */
    @Before
    public void setUp() throws Exception {
        // room on the phone's storage: the theme cache wants free space
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        File dir = folder.newFolder("DCIM");
        PhotoMaker.make(dir, "lake.jpg", "2014:05:01 09:00:00", 30.25, 120.15);
        PhotoMaker.make(dir, "boat.jpg", "2014:05:01 09:05:00", 30.25, 120.15);
        PhotoMaker.make(dir, "hill.jpg", "2014:05:01 15:00:00", 30.24, 120.13);
        GalleryProvider.setFolder(dir);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        TravelManager.getInstance().importAll();
        TravelManager.getInstance().setImporting(true);
        waitFor(() -> TravelManager.getInstance().getStatus() == 5);
        travel = TravelManager.getInstance().getTravels().get(0);
    }

    @After
    public void tearDown() throws Exception {
        ActiveAndroid.dispose();
        Field instance = TravelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the editor the way LocalFragment does. */
    EditActivity open() {
        Intent intent = new Intent().putExtra("id", travel.getTravelId()).putExtra("start_offset", 0);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return edit;
    }

    static String photos(FootMark footMark) {
        StringBuilder sb = new StringBuilder();
        for (com.up.tuji.client.metadata.Scene scene : footMark.getScenes()) {
            sb.append(new File(scene.getImage().getUrl()).getName()).append(scene.getSelected() == 1 ? " " : "- ");
        }
        return sb.toString().trim();
    }

    static void touch(View grid, int action, View at) {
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
        touch(grid, MotionEvent.ACTION_DOWN, boat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, hill);
        touch(grid, MotionEvent.ACTION_UP, hill);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(9).findViewById(R.id.scene_check).performClick();
        edit.findViewById(R.id.button_save).performClick();

        Travel saved = DBTravel.load(travel.getTravelId()).asTravel();
        assertEquals(2, saved.getFootMarks().size());
        assertEquals("lake.jpg-", photos(saved.getFootMarks().get(0)));
        assertEquals("boat.jpg hill.jpg", photos(saved.getFootMarks().get(1)));
    }
}
