package com.amap.api.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.api.services.core.DistrictData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The AMap search stand-in answers from the shipped district table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DistrictSearchTest {
	private final Object[] answer = new Object[2];

	@Test
	public void pointIsNamedAfterNearestDistrict() {
		GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication());
		search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				answer[0] = result;
				answer[1] = rCode;
			}

			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
		// The Potala Palace, WGS-84, asked as an AMap (GCJ-02) point.
		double[] p = DistrictData.wgs84ToGcj02(29.6578, 91.1169);
		search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(p[0], p[1]), 200, GeocodeSearch.AMAP));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, answer[1]);
		assertEquals("拉萨市", ((RegeocodeResult) answer[0]).getRegeocodeAddress().getCity());
	}

	@Test
	public void keywordFindsDistrictsItNames() {
		PoiSearch.Query query = new PoiSearch.Query("锦江", "", "");
		PoiSearch search = new PoiSearch(RuntimeEnvironment.getApplication(), query);
		search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			public void onPoiSearched(PoiResult result, int rCode) {
				answer[0] = result;
				answer[1] = rCode;
			}

			public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
			}
		});
		search.searchPOIAsyn();
		shadowOf(Looper.getMainLooper()).idle();
		PoiResult result = (PoiResult) answer[0];
		assertSame(query, result.getQuery());
		assertEquals("锦江区", result.getPois().get(0).getTitle());
	}
}
