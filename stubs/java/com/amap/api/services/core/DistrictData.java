package com.amap.api.services.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the AMap search SDK (no class of the SDK): the place data its searches
 * answer from, in place of AMap's servers. That is the district table the app ships as the asset
 * districts.txt: UTF-8 lines of tab-separated province, city, district, pinyin, pinyin initials,
 * latitude, longitude (WGS-84) and a hot-city flag; lines starting with '#' are comments. Also
 * the GCJ-02 offset, since AMap's points are GCJ-02 and the table's are WGS-84.
 */
public final class DistrictData {

	public static final class District {
		public final String province;
		public final String city;
		public final String district;
		/** WGS-84 */
		public final double latitude;
		public final double longitude;

		District(String province, String city, String district, double latitude, double longitude) {
			this.province = province;
			this.city = city;
			this.district = district;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/**
		 * Province, city and district; the city is left out where it is the province (Beijing...).
		 */
		public String address() {
			return province + (city.equals(province) ? "" : city) + district;
		}

		public LatLonPoint gcj02() {
			double[] p = wgs84ToGcj02(latitude, longitude);
			return new LatLonPoint(p[0], p[1]);
		}
	}

	private static List<District> districts;

	private DistrictData() {
	}

	/**
	 * The table, read once from the assets of the context's app.
	 */
	public static synchronized List<District> districts(Context context) throws IOException {
		if (districts == null) {
			List<District> list = new ArrayList<District>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("districts.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] columns = line.split("\t");
					list.add(new District(columns[0], columns[1], columns[2],
							Double.parseDouble(columns[5]), Double.parseDouble(columns[6])));
				}
			} finally {
				reader.close();
			}
			districts = Collections.unmodifiableList(list);
		}
		return districts;
	}

	/**
	 * The district whose point is nearest to the given WGS-84 point; null when the table is empty.
	 */
	public static District nearest(Context context, double latitude, double longitude) throws IOException {
		District best = null;
		double bestDistance = Double.MAX_VALUE;
		double cos = Math.cos(Math.toRadians(latitude));
		for (District d : districts(context)) {
			double dx = (d.longitude - longitude) * cos;
			double dy = d.latitude - latitude;
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = d;
			}
		}
		return best;
	}

	/**
	 * The districts whose name, or else whose address (province, city, district), holds every
	 * word of the keyword (words are parted by spaces, as in "浙江省杭州市西湖区 西湖区"), those
	 * named by it first; with a city given, only districts of a city or province whose name holds
	 * it.
	 */
	public static List<District> matching(Context context, String keyword, String city) throws IOException {
		String[] words = keyword.trim().split("\\s+");
		List<District> named = new ArrayList<District>();
		List<District> inCity = new ArrayList<District>();
		for (District d : districts(context)) {
			if (city != null && city.length() > 0 && !d.city.contains(city) && !d.province.contains(city)) {
				continue;
			}
			if (holdsAll(d.district, words)) {
				named.add(d);
			} else if (holdsAll(d.address(), words)) {
				inCity.add(d);
			}
		}
		named.addAll(inCity);
		return named;
	}

	private static boolean holdsAll(String text, String[] words) {
		for (String word : words) {
			if (!text.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static boolean outOfChina(double latitude, double longitude) {
		return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
	}

	/**
	 * The published GCJ-02 offset (Krasovsky ellipsoid); none outside China.
	 */
	public static double[] wgs84ToGcj02(double latitude, double longitude) {
		if (outOfChina(latitude, longitude)) {
			return new double[] {latitude, longitude};
		}
		double a = 6378245.0;
		double ee = 0.00669342162296594323;
		double x = longitude - 105.0;
		double y = latitude - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = latitude / 180.0 * Math.PI;
		double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] {latitude + dLat, longitude + dLon};
	}

	/**
	 * The inverse of wgs84ToGcj02, to within a few metres.
	 */
	public static double[] gcj02ToWgs84(double latitude, double longitude) {
		double[] shifted = wgs84ToGcj02(latitude, longitude);
		return new double[] {2 * latitude - shifted[0], 2 * longitude - shifted[1]};
	}
}
