/*
 * Lazily created singleton that loads three raw text resources once, in its constructor, and uses
 * them to build travel titles. tags_by_month is parsed as JSON into text lists keyed by number
 * strings, template_travel_location gives one template per line with a [LOCATION] marker, and
 * random gives one text per line. getTravelText builds a holiday-based address title for type
 * 1005; for other types it picks a random text for the month of the travel's midpoint.
 * getAddressText fills a template with the address for types 1003 and 1004 and returns the address
 * unchanged otherwise. Missing or empty data falls back to fixed strings.
 */
package com.up.tuji.util;

import android.text.TextUtils;

import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Travel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Builds the display texts of travels from bundled raw resources.
 *
 */
public class TravelTextGenerator {
	private static TravelTextGenerator instance = null;

	public static TravelTextGenerator getInstance() {
		if (instance == null) {
			instance = new TravelTextGenerator();
		}
		return instance;
	}

	private Map<String, List<String>> textsByType = new HashMap<String, List<String>>();
	private List<String> locationTemplates = new ArrayList<String>();
	private List<String> randomTexts = new ArrayList<String>();
	private Random random;

	private TravelTextGenerator() {
		loadTextsByType();
		loadLocationTemplates();
		loadRandomTexts();
		// random is created after the loads, and both pickTextForType and getRandomText depend on
		// it.
		random = new Random();
	}

	public String pickTextForType(int type) {
		List<String> texts = textsByType.get(String.valueOf(type));
		// An unknown key or an empty list returns a fixed default title.
		if (texts == null || texts.size() <= 0) {
			return "奇异旅程";
		} else {
			return texts.get(random.nextInt(texts.size()));
		}
	}

	public String buildLocationText(String locationText) {
		String text = "";

		if (TextUtils.isEmpty(locationText)) {
			text = "奇异之旅";
		} else {
			try {
				if (null != locationTemplates && locationTemplates.size() > 0) {
					// Math.random() * MAX_VALUE lies in [0, MAX_VALUE), so num is never negative
					// and the modulo gives a valid index; e.g. num 7 with 3 templates picks index
					// 1.
					int num = (int) (Math.random() * Integer.MAX_VALUE);
					int indexTemplate = num % locationTemplates.size();

					String temp = locationTemplates.get(indexTemplate);
					temp = temp + "";
					// Every [LOCATION] occurrence is replaced, e.g. the template "[LOCATION] trip"
					// with "Paris" gives "Paris trip".
					text = temp.replace("[LOCATION]", locationText);
				} else {
					text = locationText + "之旅";
				}
			} catch (Exception e) {
				// Any failure while templating falls back to the location followed by a fixed
				// suffix.
				text = locationText + "之旅";
			}
		}
		return text;
	}
	
	private String passThrough(String locationText) {
		return locationText;
	}

	private String buildAddressText(Travel travel) {
		String mAddress = travel.getAddress();
		// The holiday name comes from the range that covers the travel's start time; a null range
		// would throw at getName.
		HolidayRange range = HolidayTable.getInstance().findRange(travel.getStartTime());
		String text = range.getName() + "游";
		if (!TextUtils.isEmpty(mAddress)) {
			// When present, the address is put before the holiday name and its suffix.
			String fullText = mAddress + text;
			return fullText;
		}
		return text;
	}

	private void loadTextsByType() {
		InputStream is = null;
		StringBuilder textBuffer = new StringBuilder();
		try {
			is = TujiApp.getInstance().getResources().openRawResource(R.raw.tags_by_month);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
			String line = "";
			// Lines are joined without separators because the whole resource is parsed as one JSON
			// document.
			while ((line = buffer.readLine()) != null) {
				textBuffer.append(line);
			}
			// The target class is taken from the initial HashMap. On IOException the empty initial
			// map is kept.
			textsByType = (Map) JsonUtils.fromJson(textBuffer.toString(), textsByType.getClass());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadLocationTemplates() {
		InputStream is = null;
		try {
			is = TujiApp.getInstance().getResources().openRawResource(R.raw.template_travel_location);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = buffer.readLine()) != null) {
				// Every line, including empty ones, becomes a template.
				locationTemplates.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadRandomTexts() {
		InputStream is = null;
		try {
			is = TujiApp.getInstance().getResources().openRawResource(R.raw.random);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = buffer.readLine()) != null) {
				randomTexts.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTravelText(Travel mTravel) {
		if (mTravel == null) {
			return null;
		}

		int type = mTravel.getType();
		// The midpoint of start and end picks the month, e.g. a trip from 30 January to 3 February
		// falls around 1 February, so the month is 2.
		long middleTime = (mTravel.getStartTime() + mTravel.getEndTime()) / 2;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(middleTime);
		// Calendar.MONTH is zero-based, so adding 1 gives a month from 1 to 12 to match the text
		// keys.
		int monthOfYear = calendar.get(Calendar.MONTH) + 1;
		String text = null;
		switch (type) {
		case 1005:
			// buildAddressText
			text = buildAddressText(mTravel);
			break;
		default:
			text = pickTextForType(monthOfYear);
			break;
		}
		return text;
	}

	public String getRandomText() {
		String text = "";
		if (randomTexts != null && randomTexts.size() > 0) {
			int num = random.nextInt(randomTexts.size());
			text = randomTexts.get(num);
		}
		return text;
	}

	public String getAddressText(Travel mTravel) {
		// mTravel must be non-null here, unlike in getTravelText.
		String str = mTravel.getAddress();
		String text = null;
		switch (mTravel.getType()) {
		case 1003:
		case 1004:
			// buildLocationText
			text = buildLocationText(str);
			break;
		default:
			// passThrough
			text = passThrough(str);
			break;
		}
		return text;
	}
}
