/*
 * Checks the data-optimise screen. Its switch turns on the filter preference, and a hot city
 * picked on the district screen it opens becomes the home district, kept both in TravelManager and
 * in shared preferences. setUp borrows FilterActivityTest's setup, and one geotagged photo is
 * imported first so that a travel exists.
 */
package com.up.tuji;

import static com.up.tuji.FilterActivityTest.importPhotos;
import static com.up.tuji.FilterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.util.TravelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubs.host.PhotoMaker;

@RunWith(RobolectricTestRunner.class)
public class OptimizeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // A new FilterActivityTest is created only to run its setUp; the instance itself is not
        // kept.
        new FilterActivityTest().setUp();
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void aHotCityPickedBecomesTheKeptHomeDistrictAndTheSwitchSetsFiltering() throws Exception {
        File photos = folder.newFolder("photos");
        PhotoMaker.make(photos, "a.jpg", "2024:05:01 10:00:00", 31.23, 121.47);
        importPhotos(photos);

        // as the settings menu opens it (item_settings)
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class,
                new Intent().setClassName("com.up.tuji", OptimizeActivity.class.getName())).setup().get();
        // A single click must leave the filter preference true.
        optimize.findViewById(R.id.data_optimize_switch).performClick();
        assertTrue(HelpPrefs.getInstance().getFilterSwitch());

        optimize.findViewById(R.id.prefecture_text).performClick();
        // The district screen is started for a result. Its intent is replayed into a real
        // DistrictActivity, and the same intent is later handed back to the optimize screen
        // through receiveResult.
        Intent next = shadowOf(optimize).getNextStartedActivityForResult().intent;
        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, next).setup().get();
        GridView hotCities = (GridView) district.findViewById(R.id.hot_cities);
        // The expected name comes from the same hot-city list, at index 1, that the grid shows at
        // position 1, so the assertion follows the list's contents.
        String city = GeoUtils.getInstance().getHotCities().get(1).getName();
        // Position and id are both 1. The click raises a confirmation dialog, and its positive
        // button commits the choice.
        hotCities.performItemClick(hotCities.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(district::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(district).getResultCode());

        assertEquals(city, TravelManager.getInstance().getDistrict().getName());
        // The choice is also stored under daily_district_name in the com.up.tuji.system
        // preferences.
        assertEquals(city, optimize.getSharedPreferences("com.up.tuji.system", Context.MODE_PRIVATE)
                .getString("daily_district_name", null));
        // Handing RESULT_OK back makes the optimize screen finish as well.
        shadowOf(optimize).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(optimize.isFinishing());
    }
}
