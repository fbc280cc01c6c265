/*
 * Checks that ThemeActivity lists a theme served by the stub backend after the bundled ones,
 * previews it, downloads and unpacks its package, and returns it on the travel. setUp reuses
 * FilterActivityTest's setup and calls forget on ThemeManager. It then writes theme 4's files into
 * a temporary folder that a BackendServer on port 8080 serves. The test imports one photo into a
 * travel, opens the activity with that travel in a bundle, and reaches rows through row, which
 * scrolls and lets the list settle before it reads a child.
 */
package com.up.tuji;

import static com.up.tuji.FilterActivityTest.forget;
import static com.up.tuji.FilterActivityTest.importPhotos;
import static com.up.tuji.FilterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up.tuji.client.metadata.Theme;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.util.ThemeConfig;
import com.up.tuji.util.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.host.PhotoMaker;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The FilterActivityTest instance is dropped right away, so only global state its setup
        // leaves behind carries over.
        new FilterActivityTest().setUp();
        forget(ThemeManager.class);
        // the backend's theme 4: its package (laid out as the bundled ones), cover and previews
        File themes = folder.newFolder("themes");
        // The package holds one entry, config, with audioId=105; the last assertion reads 105 back
        // from the unpacked directory, tying the served file to the stored theme.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(themes, "t4.zip")))) {
            zip.putNextEntry(new ZipEntry("config"));
            zip.write("audioId=105\n".getBytes(StandardCharsets.UTF_8));
        }
        // The three t4_n images match the three preview pages the overlay is expected to show.
        for (String image : new String[] { "t4_cover.jpg", "t4_1.jpg", "t4_2.jpg", "t4_3.jpg" }) {
            PhotoMaker.make(themes, image, "2024:01:01 00:00:00", 30.0, 120.0);
        }
        backend = new BackendServer(themes, 8080);
    }

    @After
    public void tearDown() {
        backend.stop();
        ActiveAndroid.dispose();
    }

    /** Scrolls the list to a position and gives that row's view. */
    static View row(ListView list, int position) {
        // A ListView has children only for visible rows, so the position minus the first visible
        // one gives the child index, e.g. position 4 with first visible 2 is child 2; the 100 ms
        // idle lets the scroll lay out.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aListedThemeIsPreviewedDownloadedUnpackedAndSetOnTheTravel() throws Exception {
        File photos = folder.newFolder("photos");
        PhotoMaker.make(photos, "a.jpg", "2024:05:01 10:00:00", 31.23, 121.47);
        Travel travel = importPhotos(photos);

        // as the editor's theme menu opens it (request 3)
        Bundle bundle = new Bundle();
        // The travel goes in as a Serializable under "travel", the key the result intent is read
        // from at the end.
        bundle.putSerializable("travel", travel);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class,
                new Intent().setClassName("com.up.tuji", ThemeActivity.class.getName()).putExtras(bundle)).setup().get();
        ListView list = (ListView) themes.findViewById(android.R.id.list);
        // the four bundled themes, then the backend's
        waitFor(() -> list.getAdapter().getCount() == 5);

        // Tapping the cover shows the preview overlay with three pages; back closes it and the
        // activity stays open.
        row(list, 4).findViewById(R.id.icon_cover).performClick();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.viewOverlay).getVisibility());
        assertEquals(3, ((ViewPager) themes.findViewById(R.id.imagePager)).getAdapter().getCount());
        themes.onBackPressed();
        assertEquals(View.GONE, themes.findViewById(R.id.viewOverlay).getVisibility());

        // The first press starts the download; the row is fetched again on each poll since the
        // list can rebind it, and once the button reads 使用 a second press picks the theme.
        row(list, 4).findViewById(R.id.btn_use).performClick();
        waitFor(() -> "使用".equals(((TextView) row(list, 4).findViewById(R.id.btn_use)).getText().toString()));
        row(list, 4).findViewById(R.id.btn_use).performClick();
        // ivMore ends the activity with RESULT_OK and the travel in its result intent.
        themes.findViewById(R.id.ivMore).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        Theme theme = ((Travel) shadowOf(themes).getResultIntent().getSerializableExtra("travel")).getTheme();
        assertEquals(4, (int) theme.getNum());
        // the package is unpacked where the app reads a theme's settings
        assertEquals(105, new ThemeConfig(ThemeManager.getInstance().getThemeDir(theme)).getAudioId());
    }
}
