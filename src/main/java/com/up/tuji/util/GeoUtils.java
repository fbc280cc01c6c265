package com.up.tuji.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.up.tuji.TujiApp;
import com.up.tuji.client.Constants;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.obj.location.City;
import com.up.tuji.obj.location.District;
import com.up.tuji.obj.location.HotCity;
import com.up.tuji.obj.regeocode.HereAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地理工具：距离、中国范围、GCJ-02 偏移、反地理编码，以及 assets/districts.txt 的区县数据
 */
public class GeoUtils {

	private static final String TAG = GeoUtils.class.getName();

	/**
	 * UTF-8, '#' starts a comment line; tab-separated: province, city, district, pinyin,
	 * pinyin initials, latitude, longitude (WGS-84), hot city (1 or 0).
	 */
	private static final String DISTRICT_FILE = "districts.txt";

	/**
	 * Reverse geocoder for places outside China; GET with at=lat,lon answers
	 * {"items":[{"address":{"city":..,"state":..,"countryName":..}}]}.
	 */
	private static final String REVERSE_GEOCODE_URL = "http://svc.example:8080/v1/revgeocode";

	/**
	 * findCity only answers for a point this close (metres) to a district of the data.
	 */
	private static final float CITY_RADIUS = 100000;

	/**
	 * Mainland China, Hong Kong and Macau as rectangles, minus the neighbours and Taiwan they
	 * overlap.
	 */
	private static final GeoBounds[] CHINA_REGIONS = {
			new GeoBounds(49.220400, 79.446200, 42.889900, 96.330000),
			new GeoBounds(54.141500, 109.687200, 39.374200, 135.000200),
			new GeoBounds(42.889900, 73.124600, 29.529700, 124.143255),
			new GeoBounds(29.529700, 82.968400, 26.718600, 97.035200),
			new GeoBounds(29.529700, 97.025300, 20.414096, 124.367395),
			new GeoBounds(20.414096, 107.975793, 17.871542, 111.744104) };
	private static final GeoBounds[] CHINA_EXCLUDES = {
			new GeoBounds(25.398623, 119.921265, 21.785006, 122.497559),
			new GeoBounds(22.284000, 101.865200, 20.098800, 106.665000),
			new GeoBounds(21.542200, 106.452500, 20.487800, 108.051000),
			new GeoBounds(55.817500, 109.032300, 50.325700, 119.127000),
			new GeoBounds(55.817500, 127.456800, 49.557400, 137.022700),
			new GeoBounds(44.892200, 131.266200, 42.569200, 137.022700) };

	// GCJ-02: Krasovsky 1940 ellipsoid
	private static final double GCJ_A = 6378245.0;
	private static final double GCJ_EE = 0.00669342162296594323;

	private static final String[] ADMIN_SUFFIXES = { "特别行政区", "自治区", "自治州", "自治县",
			"自治旗", "地区", "新区", "省", "市", "区", "县", "盟" };

	/** Peoples named before an autonomous area's suffix, e.g. 大理白族自治州. */
	private static final String[] PEOPLES = { "蒙古族", "蒙古", "回族", "藏族", "维吾尔", "苗族",
			"彝族", "壮族", "布依族", "朝鲜族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克",
			"傣族", "黎族", "傈僳族", "羌族", "景颇族", "柯尔克孜" };

	private static GeoUtils instance = null;

	/** One per data row, in file order; handed out only as copies. */
	private List<District> rows;
	private List<City> rowCities;
	private List<HotCity> hotCities;

	private GeoUtils() {
	}

	public static synchronized GeoUtils getInstance() {
		if (instance == null) {
			instance = new GeoUtils();
		}
		return instance;
	}

	/**
	 * Great-circle distance in metres (haversine on Constants.EARTH_RADIUS).
	 */
	public static float distanceBetween(Location from, Location to) {
		double lat1 = Math.toRadians(from.getLatitude());
		double lat2 = Math.toRadians(to.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (float) (2 * Constants.EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}

	public static boolean isInChina(Location location) {
		if (location == null || !location.isLatLongValid()) {
			return false;
		}
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		for (GeoBounds region : CHINA_REGIONS) {
			if (contains(region, lat, lon)) {
				for (GeoBounds exclude : CHINA_EXCLUDES) {
					if (contains(exclude, lat, lon)) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	private static boolean contains(GeoBounds bounds, double lat, double lon) {
		return lat >= bounds.bottom && lat <= bounds.top && lon >= bounds.left
				&& lon <= bounds.right;
	}

	/**
	 * WGS-84 to GCJ-02 (the offset AMap maps use). Points outside China come back unchanged.
	 */
	public static Location wgs84ToGcj02(Location location) {
		if (!isInChina(location)) {
			return location;
		}
		double[] d = gcjDelta(location.getLatitude(), location.getLongitude());
		return newLocation(location, location.getLatitude() + d[0],
				location.getLongitude() + d[1]);
	}

	/**
	 * The same on an AMap point.
	 */
	public static LatLng wgs84ToGcj02(LatLng point) {
		Location location = new Location();
		location.setLatitude(point.latitude);
		location.setLongitude(point.longitude);
		Location converted = wgs84ToGcj02(location);
		return new LatLng(converted.getLatitude(), converted.getLongitude());
	}

	/**
	 * GCJ-02 back to WGS-84 by subtracting the offset taken at the GCJ-02 point (within a few
	 * metres). Points outside China come back unchanged.
	 */
	public static Location gcj02ToWgs84(Location location) {
		if (!isInChina(location)) {
			return location;
		}
		double[] d = gcjDelta(location.getLatitude(), location.getLongitude());
		return newLocation(location, location.getLatitude() - d[0],
				location.getLongitude() - d[1]);
	}

	private static Location newLocation(Location from, double lat, double lon) {
		Location loc = new Location();
		loc.setLocationId(from.getLocationId());
		loc.setAltitude(from.getAltitude());
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		return loc;
	}

	/**
	 * The GCJ-02 offset {dLat, dLon} in degrees at a WGS-84 point.
	 */
	private static double[] gcjDelta(double lat, double lon) {
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - GCJ_EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0)
				/ ((GCJ_A * (1 - GCJ_EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (GCJ_A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { dLat, dLon };
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y
				* Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
				* Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0
				* Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x
				/ 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * Drops one administrative suffix, e.g. 浙江省 to 浙江, 杭州市 to 杭州, and with an
	 * autonomous area's suffix the peoples before it, e.g. 湘西土家族苗族自治州 to 湘西. Nothing
	 * is dropped that would leave fewer than two characters.
	 */
	public static String trimAdminSuffix(String name) {
		if (TextUtils.isEmpty(name)) {
			return name;
		}
		for (String suffix : ADMIN_SUFFIXES) {
			if (name.endsWith(suffix) && name.length() - suffix.length() >= 2) {
				name = name.substring(0, name.length() - suffix.length());
				if (suffix.startsWith("自治")) {
					name = trimPeoples(name);
				}
				return name;
			}
		}
		return name;
	}

	private static String trimPeoples(String name) {
		for (String people : PEOPLES) {
			if (name.endsWith(people) && name.length() - people.length() >= 2) {
				return trimPeoples(name.substring(0, name.length() - people.length()));
			}
		}
		return name;
	}

	/**
	 * The first POI with a title, or null.
	 */
	public static String pickPoiTitle(List<PoiItem> pois) {
		if (pois != null) {
			for (PoiItem poi : pois) {
				if (!TextUtils.isEmpty(poi.getTitle())) {
					return poi.getTitle();
				}
			}
		}
		return null;
	}

	/**
	 * Reads the overseas reverse geocoder's answer: one HereAddress per item, in order.
	 */
	public static List<HereAddress> parseHereAddresses(String json)
			throws JSONException {
		List<HereAddress> addresses = new ArrayList<HereAddress>();
		JSONArray items = new JSONObject(json).optJSONArray("items");
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				JSONObject address = items.getJSONObject(i).optJSONObject("address");
				if (address != null) {
					HereAddress a = new HereAddress();
					a.setCity(address.optString("city", null));
					a.setState(address.optString("state", null));
					a.setCountry(address.optString("countryName", null));
					addresses.add(a);
				}
			}
		}
		return addresses;
	}

	/**
	 * Inside China AMap answers listener.onRegeocodeSearched; elsewhere the overseas geocoder
	 * answers listener.onAddressesReceived. Both answer asynchronously; a point without valid
	 * coordinates is not looked up.
	 */
	public static void reverseGeocode(Location location,
			ReverseGeocodeListener listener) {
		if (location == null || !location.isLatLongValid()) {
			return;
		}
		Context context = TujiApp.getInstance();
		if (isInChina(location)) {
			GeocodeSearch search = new GeocodeSearch(context);
			search.setOnGeocodeSearchListener(listener);
			LatLonPoint point = new LatLonPoint(location.getLatitude(),
					location.getLongitude());
			search.getFromLocationAsyn(new RegeocodeQuery(point, 200,
					GeocodeSearch.GPS));
		} else {
			ApiRequestTask task = new ApiRequestTask(HttpMethod.GET,
					new AddressResponseListener(listener), REVERSE_GEOCODE_URL,
					context, null, false);
			task.addParam("at", location.getLatitude() + ","
					+ location.getLongitude());
			task.execute();
		}
	}

	/**
	 * The city of the nearest district, or null when the point is invalid, outside China or
	 * farther than CITY_RADIUS from every district.
	 */
	public City findCity(Location location) {
		if (!isInChina(location)) {
			return null;
		}
		int i = nearestRow(location);
		if (i < 0 || distanceBetween(location, rows.get(i).getLocation()) > CITY_RADIUS) {
			return null;
		}
		return rowCities.get(i);
	}

	/**
	 * A new District for the data row nearest to the point, or null for an invalid point.
	 */
	public District findNearestDistrict(Location location) {
		if (location == null || !location.isLatLongValid()) {
			return null;
		}
		int i = nearestRow(location);
		return i < 0 ? null : copyRow(i);
	}

	/**
	 * The hot cities in file order, each a new District (the one at the city's point) named by
	 * its city.
	 */
	public List<District> getHotCities() {
		ensureLoaded();
		List<District> list = new ArrayList<District>();
		for (HotCity hotCity : hotCities) {
			Location loc = new Location();
			loc.setLatitude(hotCity.latitude);
			loc.setLongitude(hotCity.longitude);
			District d = findNearestDistrict(loc);
			d.setName(hotCity.name);
			list.add(d);
		}
		return list;
	}

	/**
	 * Every district of the data in file order, as new objects.
	 */
	public List<District> getDistricts() {
		ensureLoaded();
		List<District> list = new ArrayList<District>();
		for (int i = 0; i < rows.size(); i++) {
			list.add(copyRow(i));
		}
		return list;
	}

	private int nearestRow(Location location) {
		ensureLoaded();
		int nearest = -1;
		float min = Float.MAX_VALUE;
		for (int i = 0; i < rows.size(); i++) {
			float d = distanceBetween(location, rows.get(i).getLocation());
			if (d < min) {
				min = d;
				nearest = i;
			}
		}
		return nearest;
	}

	private District copyRow(int i) {
		District row = rows.get(i);
		District d = new District();
		d.setName(row.getName());
		d.setCityName(row.getCityName());
		d.setProvinceName(row.getProvinceName());
		d.setPinyin(row.getPinyin());
		d.setPinyinShort(row.getPinyinShort());
		Location loc = new Location();
		loc.setLatitude(row.getLocation().getLatitude());
		loc.setLongitude(row.getLocation().getLongitude());
		d.setLocation(loc);
		return d;
	}

	/**
	 * Reads the district data once. City ids are the cities' order of first appearance.
	 */
	private synchronized void ensureLoaded() {
		if (rows != null) {
			return;
		}
		List<District> districts = new ArrayList<District>();
		List<City> cities = new ArrayList<City>();
		List<HotCity> hot = new ArrayList<HotCity>();
		Map<String, City> citiesByName = new HashMap<String, City>();
		InputStream in = null;
		try {
			in = TujiApp.getInstance().getAssets().open(DISTRICT_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] cols = line.split("\t");
				District d = new District();
				d.setProvinceName(cols[0]);
				d.setCityName(cols[1]);
				d.setName(cols[2]);
				d.setPinyin(cols[3]);
				d.setPinyinShort(cols[4]);
				Location loc = new Location();
				loc.setLatitude(Double.parseDouble(cols[5]));
				loc.setLongitude(Double.parseDouble(cols[6]));
				d.setLocation(loc);

				String key = cols[0] + "\t" + cols[1];
				City city = citiesByName.get(key);
				if (city == null) {
					city = new City();
					city.setId(citiesByName.size());
					city.setName(cols[1]);
					city.setDistrictList(new ArrayList<District>());
					citiesByName.put(key, city);
				}
				city.getDistrictList().add(d);

				districts.add(d);
				cities.add(city);
				if ("1".equals(cols[7])) {
					HotCity hotCity = new HotCity();
					hotCity.name = cols[1];
					hotCity.latitude = loc.getLatitude();
					hotCity.longitude = loc.getLongitude();
					hot.add(hotCity);
				}
			}
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(TAG, e.getMessage(), e);
				}
			}
		}
		rowCities = cities;
		hotCities = hot;
		rows = districts;
	}
}
