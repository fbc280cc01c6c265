package com.up.tuji.util;

import android.text.TextUtils;

import com.up.taghere.domain.metadata.Travel;
import com.up.taghere.domain.metadata.watermark.WaterMark;
import com.up.tuji.TujiApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * The watermarks the app ships: assets/watermarks.json, a JSON array of WaterMark, read once. The
 * first one is the default. A watermark's image url names a drawable ("drawable://name"), and the
 * rule of a text is a template whose [DATE] and [LOCATION] take the travel's start date and
 * address.
 */
public class WaterMarkManager {

	private static final String TAG = WaterMarkManager.class.getName();
	private static final String WATERMARK_FILE = "watermarks.json";

	private static WaterMarkManager instance = null;

	public static synchronized WaterMarkManager getInstance() {
		if (instance == null) {
			instance = new WaterMarkManager();
		}
		return instance;
	}

	/**
	 * The drawable a "drawable://name" url names, or -1 for any other url or an unknown name.
	 */
	public static int resolveIdFromPath(String url) {
		if (!FileUtils.isDrawableUri(url)) {
			return -1;
		}
		TujiApp app = TujiApp.getInstance();
		int id = app.getResources().getIdentifier(url.substring("drawable://".length()),
				"drawable", app.getPackageName());
		return id != 0 ? id : -1;
	}

	/**
	 * An empty rule gives an empty text.
	 */
	public static String formatTemplate(String rule, Travel travel) {
		if (TextUtils.isEmpty(rule)) {
			return "";
		}
		String address = travel.getAddress();
		return rule.replace("[DATE]", HolidayTable.formatDate(travel.getStartTime()))
				.replace("[LOCATION]", address != null ? address : "");
	}

	private WaterMark[] waterMarks = new WaterMark[0];

	private WaterMarkManager() {
		try (InputStream in = TujiApp.getInstance().getAssets().open(WATERMARK_FILE)) {
			waterMarks = JsonUtils.fromJson(in, WaterMark[].class);
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Null when no shipped watermark has this id.
	 */
	public WaterMark getWaterMark(long waterMarkId) {
		for (WaterMark waterMark : waterMarks) {
			if (waterMark.getWaterMarkId() == waterMarkId) {
				return waterMark;
			}
		}
		return null;
	}

	/**
	 * Null when none is shipped.
	 */
	public WaterMark getDefaultWaterMark() {
		return waterMarks.length > 0 ? waterMarks[0] : null;
	}
}
