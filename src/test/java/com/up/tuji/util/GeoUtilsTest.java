/*
 * Checks GeoUtils on fixed coordinates: the nearest-district lookup for a point by the West Lake,
 * the distance between Beijing and Shanghai, and the round trip between WGS84 and GCJ-02
 * coordinates. at() builds a Location from a latitude and longitude so each test reads as a pair
 * of points.
 */
package com.up.tuji.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up.tuji.client.metadata.Location;
import com.up.tuji.obj.location.District;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {

    private static Location at(double lat, double lon) {
        Location loc = new Location();
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        return loc;
    }

    @Test
    public void nearestDistrictOfAPointInHangzhouIsXihu() {
        // Beside the West Lake, about 1 km from the 西湖区 row of assets/districts.txt.
        District d = GeoUtils.getInstance().findNearestDistrict(at(30.2500, 120.1400));

        assertEquals("西湖区", d.getName());
        assertEquals("杭州市", d.getCityName());
        assertEquals("xhq", d.getPinyinShort());
    }

    @Test
    public void distanceBeijingToShanghaiIsAbout1070Km() {
        float metres = GeoUtils.distanceBetween(at(39.9042, 116.4074), at(31.2304, 121.4737));

        // The tolerance allows anything from 1057 km to 1077 km.
        assertEquals(1067000, metres, 10000);
    }

    @Test
    public void gcjOffsetInChinaRoundTripsWithinAFewMetres() {
        Location wgs = at(39.9042, 116.4074);

        // Converting forward and then back must land near the start point; the test checks this
        // against a distance bound rather than testing for equality.
        Location gcj = GeoUtils.wgs84ToGcj02(wgs);
        Location back = GeoUtils.gcj02ToWgs84(gcj);

        // Beijing's offset is several hundred metres; undoing it lands within a few.
        assertTrue(GeoUtils.distanceBetween(wgs, gcj) > 100);
        assertTrue(GeoUtils.distanceBetween(wgs, back) < 5);
    }
}
