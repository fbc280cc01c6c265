/*
 * Reads a theme folder's "config" properties file once, in the constructor, and turns its entries
 * into colors, typefaces, pixel sizes and rectangles kept in fields, while image entries stay as
 * file names relative to the folder. Many per-element settings fall back to shared ones: element
 * colors to textColor, title, info and alias shadows to shadowColor, and most fonts to textFont.
 * The Drawable getters decode their files from disk on every call, with no caching, and return
 * null when the entry is absent or the file cannot be read. Any exception while reading stops the
 * rest of the parse and leaves later fields at their initial values.
 */
package com.up.tuji.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Rect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import pl.droidsonroids.gif.GifDrawable;

public class ThemeConfig {
	/**
	 * Ends with "/" once set, and every image name in the config is resolved against it.
	 */
	private String basePath;
	private Properties properties = null;

	private int textColor;
	private int shadowColor;
	private Typeface textFont;
	private long audioId;

	private String background;
	private String backgroundColor;

	private String coverBackground;
	private String coverBackgroundColor;
	private Rect coverPosition;

	private int titleColor;
	private int titleShadowColor;
	private Typeface titleFont;
	private int infoColor;
	private int infoShadowColor;
	private Typeface infoFont;
	private int aliasColor;
	private int aliasShadowColor;
	private Typeface aliasFont;

	private String playBackground;
	private String playIcon;

	private String loadingIcon;

	private String titleBack;
	private int lineColor = 0;
	private int lineSize = 0;

	private String bottomAnim;
	private String topAnim;

	private String wheelIcons;
	private int wheelColor;

	private String dayBack;
	private Rect dayPosition;
	private int dayColor;
	private int dayShadowColor;
	private Typeface dayFont;

	private Rect date1Position;
	private int date1Color;
	private int date1ShadowColor;
	private Typeface date1Font;

	private Rect date2Position;
	private int date2Color;
	private int date2ShadowColor;
	private Typeface date2Font;

	private String clockPan;
	private String clockHourHand;
	private String clockMinuteHand;
	private String clockAnchor;

	private String photoFrame;
	private int photoStrokeColor = 0;
	private int photoStrokeSize = 0;

	private int partical = 0;
	/**
	 * These initializers matter only when no config is parsed or parsing stops early; once the
	 * keys are read, missing ones take the constructor's defaults, which for particalSpeedX is 50.
	 */
	private int particalQuantity = 16;
	private int particalSpeedY = 100;
	private int particalSpeedX = 20;
	private int particalRotationSpeed = 300;
	private int particalStartPoint = 0;

	private String particalMaterials;

	private String coverMask;
	private String photoMask;

	/**
	 * An empty or null path reads nothing, so every field keeps its initializer or Java default
	 * and basePath stays null.
	 */
	public ThemeConfig(String path) {
		if (!TextUtils.isEmpty(path)) {
			// Normalise to a trailing slash so basePath plus a name forms a file path.
			if (!path.endsWith("/")) {
				basePath = path + "/";
			} else {
				basePath = path;
			}
			properties = new Properties();
			InputStream in = null;
			try {
				in = new FileInputStream(basePath + "config");
				// Read as UTF-8 through a Reader, because Properties.load on a raw stream assumes
				// ISO-8859-1 and would garble non-Latin values.
				properties.load(new InputStreamReader(in, "utf-8"));

				// text info common settings
				textColor = parseColor(properties.getProperty("textColor", "255,255,255"));
				// Defaults are opaque white text and black shadow at alpha 100 of 255; these two
				// feed the per-element fallbacks below, so they must be parsed first.
				shadowColor = parseColor(properties.getProperty("shadowColor", "0,0,0,100"));
				textFont = parseFont(properties.getProperty("textFont"));
				// A non-numeric audioId throws here, and the catch below then abandons the
				// remaining keys.
				audioId = Long.valueOf(properties.getProperty("audioId", "100").trim());
				background = properties.getProperty("background");
				backgroundColor = properties.getProperty("backgroundColor");
				coverBackground = properties.getProperty("coverBackground");
				coverBackgroundColor = properties.getProperty("coverBackgroundColor");
				// A missing position still gets a Rect, with width and height 1.0 (see parseRect).
				coverPosition = parseRect(properties.getProperty("coverPosition"));
				titleColor = parseColor(properties.getProperty("titleColor"), textColor);
				titleShadowColor = parseColor(properties.getProperty("titleShadowColor"), shadowColor);
				// The title font falls back to the app-wide title typeface rather than to
				// textFont.
				titleFont = parseTypeface(properties.getProperty("titleFont"), TujiApp.getInstance().getTitleTypeface());
				infoColor = parseColor(properties.getProperty("infoColor"), textColor);
				infoShadowColor = parseColor(properties.getProperty("infoShadowColor"), shadowColor);
				infoFont = parseTypeface(properties.getProperty("infoFont"), textFont);
				aliasColor = parseColor(properties.getProperty("aliasColor"), textColor);
				aliasShadowColor = parseColor(properties.getProperty("aliasShadowColor"), shadowColor);
				aliasFont = parseTypeface(properties.getProperty("aliasFont"), textFont);

				playBackground = properties.getProperty("playBackground");
				playIcon = properties.getProperty("playIcon");

				loadingIcon = properties.getProperty("loadingIcon");

				titleBack = properties.getProperty("titleBack");
				lineColor = parseColor(properties.getProperty("lineColor"));
				lineSize = parseSize(properties.getProperty("lineSize"));

				topAnim = properties.getProperty("topAnim");
				bottomAnim = properties.getProperty("bottomAnim");

				wheelIcons = properties.getProperty("wheelIcons");
				// Default wheel color is white at alpha 64 of 255.
				wheelColor = parseColor(properties.getProperty("wheelColor"), Color.argb(64, 255, 255, 255));

				dayBack = properties.getProperty("dayBack");
				dayPosition = parseRect(properties.getProperty("dayPosition"));
				dayColor = parseColor(properties.getProperty("dayColor"), textColor);
				// Day and date shadows default to 0, a fully transparent color, rather than to
				// shadowColor.
				dayShadowColor = parseColor(properties.getProperty("dayShadowColor"), 0);
				dayFont = parseTypeface(properties.getProperty("dayFont"), textFont);

				date1Position = parseRect(properties.getProperty("date1Position"));
				date1Color = parseColor(properties.getProperty("date1Color"), textColor);
				date1ShadowColor = parseColor(properties.getProperty("date1ShadowColor"), 0);
				date1Font = parseTypeface(properties.getProperty("date1Font"), textFont);

				date2Position = parseRect(properties.getProperty("date2Position"));
				date2Color = parseColor(properties.getProperty("date2Color"), textColor);
				date2ShadowColor = parseColor(properties.getProperty("date2ShadowColor"), 0);
				date2Font = parseTypeface(properties.getProperty("date2Font"), textFont);

				clockPan = properties.getProperty("clockPan");
				clockHourHand = properties.getProperty("clockHourHand");
				clockMinuteHand = properties.getProperty("clockMinuteHand");
				clockAnchor = properties.getProperty("clockAnchor");

				photoFrame = properties.getProperty("photoFrame");
				photoStrokeColor = parseColor(properties.getProperty("photoStrokeColor"));
				photoStrokeSize = parseSize(properties.getProperty("photoStrokeSize"));

				partical = Integer.valueOf(properties.getProperty("partical", "0").trim());
				particalQuantity = Integer.valueOf(properties.getProperty("particalQuantity", "16").trim());
				// Particle speeds are written in dp and stored in pixels; quantity, rotation speed
				// and start point are used as written.
				particalSpeedY = DensityUtils.dpToPx(Integer.valueOf(properties.getProperty("particalSpeedY", "100").trim()));
				particalSpeedX = DensityUtils.dpToPx(Integer.valueOf(properties.getProperty("particalSpeedX", "50").trim()));
				particalRotationSpeed = Integer.valueOf(properties.getProperty("particalRotationSpeed", "300").trim());
				particalMaterials = properties.getProperty("particalMaterials");
				particalStartPoint = Integer.valueOf(properties.getProperty("particalStartPoint", "0").trim());
				coverMask = properties.getProperty("coverMask");
				photoMask = properties.getProperty("photoMask");
			} catch (Exception e) {
				Log.e("CFGReader", e.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e("CFGReader", e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Accepts "r,g,b" or "r,g,b,a" with alpha last, also split on the full-width comma "，".
	 * Example: "0,0,0,100" gives Color.argb(100, 0, 0, 0). Empty input or any other part count
	 * returns defaultValue; a non-numeric part throws NumberFormatException to the caller.
	 */
	private int parseColor(String line, int defaultValue) {
		int color = defaultValue;
		if (!TextUtils.isEmpty(line)) {
			line = line.replace("，", ",");
			String[] parts = line.split(",");
			if (parts.length == 3) {
				color = Color.rgb(Integer.valueOf(parts[0].trim()), Integer.valueOf(parts[1].trim()),
						Integer.valueOf(parts[2].trim()));
			} else if (parts.length == 4) {
				color = Color.argb(Integer.valueOf(parts[3].trim()), Integer.valueOf(parts[0].trim()),
						Integer.valueOf(parts[1].trim()), Integer.valueOf(parts[2].trim()));
			}
		}
		return color;
	}

	private Typeface parseFont(String fontId) {
		return parseTypeface(fontId, Typeface.DEFAULT);
	}

	/**
	 * Maps font ids: 1 to bold default, 2 to sans-serif, 4 to the app title typeface. Any other
	 * number, or a null or non-numeric id whose parse throws and is swallowed, returns dTypeface
	 * unchanged.
	 */
	private Typeface parseTypeface(String fontId, Typeface dTypeface) {
		try {
			switch (Integer.valueOf(fontId)) {
			case 2:
				dTypeface = Typeface.SANS_SERIF;
				break;
			case 1:
				dTypeface = Typeface.DEFAULT_BOLD;
				break;
			case 4:
				dTypeface = TujiApp.getInstance().getTitleTypeface();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return dTypeface;
	}

	/**
	 * Parses a whole number of dp and converts it with DensityUtils.dpToPx; empty or non-numeric
	 * input gives 0.
	 */
	private int parseSize(String line) {
		int dSize = 0;
		if (!TextUtils.isEmpty(line)) {
			try {
				dSize = DensityUtils.dpToPx(Integer.valueOf(line));
			} catch (Exception e) {
			}
		}
		return dSize;
	}

	/**
	 * Loads each name in a comma list (full-width commas too) and drops names that fail to load,
	 * so the list can be shorter than the input or empty. Returns null for empty input or input
	 * made only of commas, which String.split turns into an empty array.
	 */
	private List<Drawable> loadDrawables(String path) {
		List<Drawable> drawables = null;
		if (!TextUtils.isEmpty(path)) {
			path = path.replace("，", ",");
			String[] icons = path.split(",");
			if (icons.length > 0) {
				drawables = new ArrayList<Drawable>();
				for (int i = 0; i < icons.length; i++) {
					Drawable d = loadDrawable(icons[i]);
					if (d != null) {
						drawables.add(d);
					}
				}
			}
		}
		return drawables;
	}

	/**
	 * The config gives two corners, "left,top,right,bottom", stored as origin plus size. Example:
	 * "0.1,0.2,0.5,0.8" yields x 0.1, y 0.2, width 0.4, height 0.6. With fewer than four parts
	 * width and height stay 1.0; parts beyond the fourth are ignored.
	 */
	private Rect parseRect(String line) {
		Rect rect = new Rect();
		rect.setWidth(1.0F);
		rect.setHeight(1.0F);
		if (!TextUtils.isEmpty(line)) {
			line = line.replace("，", ",");
			String[] parts = line.split(",");
			if (parts.length >= 4) {
				rect.setX(Float.valueOf(parts[0].trim()));
				rect.setY(Float.valueOf(parts[1].trim()));
				rect.setWidth(Float.valueOf(parts[2].trim()) - rect.getX());
				rect.setHeight(Float.valueOf(parts[3].trim()) - rect.getY());
			}
		}
		return rect;
	}

	/**
	 * Decodes the file once to look for a nine-patch chunk; with one it builds a NinePatchDrawable
	 * with zero padding, otherwise it decodes again through loadDrawable so GIFs and plain images
	 * still load. A file that does not decode as a bitmap yields null without that second attempt.
	 */
	private Drawable loadNinePatchDrawable(String path) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(basePath + path.trim());
			if (bitmap != null) {
				byte[] chunk = bitmap.getNinePatchChunk();
				if (NinePatch.isNinePatchChunk(chunk)) {
					drawable = new NinePatchDrawable(bitmap, chunk, new android.graphics.Rect(), null);
				} else {
					drawable = loadDrawable(path);
				}
			}
		}
		return drawable;
	}

	/**
	 * Chooses GifDrawable by a case-insensitive "gif" suffix so animations play; an IOException
	 * there falls back to Drawable.createFromPath, which is also used for every other file. Names
	 * are trimmed before being joined to basePath.
	 */
	private Drawable loadDrawable(String path) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(path)) {
			path = path.trim();
			if (path.toLowerCase().endsWith("gif")) {
				try {
					drawable = new GifDrawable(basePath + path);
				} catch (IOException e) {
					drawable = Drawable.createFromPath(basePath + path);
				}
			} else {
				drawable = Drawable.createFromPath(basePath + path);
			}
		}
		return drawable;
	}

	/**
	 * The argument is any color string; an empty one or one with an unsupported part count gives
	 * color 0, fully transparent.
	 */
	private Drawable createColorDrawable(String coverBackgroundColor) {
		int color = parseColor(coverBackgroundColor);
		return new ColorDrawable(color);
	}

	/**
	 * Default 0 makes an absent key a fully transparent color.
	 */
	private int parseColor(String line) {
		return parseColor(line, 0);
	}

	public int getParticalEnabled() {
		return this.partical;
	}

	public int getParticalQuantity() {
		return this.particalQuantity;
	}

	public int getParticalSpeedY() {
		return this.particalSpeedY;
	}

	public int getParticalSpeedX() {
		return this.particalSpeedX;
	}

	public int getParticalRotationSpeed() {
		return this.particalRotationSpeed;
	}

	/**
	 * Decodes particalMaterials anew on each call and collects each image's Bitmap; null when no
	 * materials are configured.
	 */
	public List<Bitmap> getParticalBitmaps() {
		List<Bitmap> bitmaps = null;
		List<Drawable> drawables = loadDrawables(particalMaterials);
		if (drawables != null) {
			bitmaps = new ArrayList<Bitmap>();
			for (Drawable drawable : drawables) {
				bitmaps.add(((BitmapDrawable) drawable).getBitmap());
			}
		}
		return bitmaps;
	}

	public Typeface getTitleTypeface() {
		return titleFont;
	}

	public Typeface getInfoTypeface() {
		return infoFont;
	}

	public Typeface getAliasTypeface() {
		return aliasFont;
	}

	public Typeface getDayTypeface() {
		return dayFont;
	}

	public Typeface getDate1Typeface() {
		return date1Font;
	}

	public Typeface getDate2Typeface() {
		return date2Font;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public int getTitleShadowColor() {
		return titleShadowColor;
	}

	public int getInfoShadowColor() {
		return infoShadowColor;
	}

	public int getAliasShadowColor() {
		return aliasShadowColor;
	}

	public int getDayShadowColor() {
		return dayShadowColor;
	}

	public int getDate1ShadowColor() {
		return date1ShadowColor;
	}

	public int getDate2ShadowColor() {
		return date2ShadowColor;
	}

	public Typeface getTextTypeface() {
		return textFont;
	}

	public long getAudioId() {
		return audioId;
	}

	public Drawable getLoadingIcon() {
		return loadDrawable(loadingIcon);
	}

	public Drawable getPlayBackground() {
		return loadDrawable(playBackground);
	}

	public Drawable getCoverMaskDrawable() {
		return loadNinePatchDrawable(coverMask);
	}

	public Drawable getPhotoMaskDrawable() {
		return loadNinePatchDrawable(photoMask);
	}

	/**
	 * An image file takes precedence over backgroundColor; with neither set, returns null.
	 */
	public Drawable getBackgroundDrawable() {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(background)) {
			drawable = loadDrawable(background);
		} else if (!TextUtils.isEmpty(backgroundColor)) {
			drawable = createColorDrawable(backgroundColor);
		}
		return drawable;
	}

	/**
	 * Same precedence: coverBackground image first, then coverBackgroundColor, else null.
	 */
	public Drawable getCoverBackgroundDrawable() {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(coverBackground)) {
			drawable = loadDrawable(coverBackground);
		} else if (!TextUtils.isEmpty(coverBackgroundColor)) {
			drawable = createColorDrawable(coverBackgroundColor);
		}
		return drawable;
	}

	public Rect getCoverPosition() {
		return coverPosition;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getInfoColor() {
		return infoColor;
	}

	public int getAliasColor() {
		return aliasColor;
	}

	public Drawable getPlayIcon() {
		return loadDrawable(playIcon);
	}

	/**
	 * Title, photo-frame and mask images go through loadNinePatchDrawable so compiled nine-patch
	 * files stretch by their chunk.
	 */
	public Drawable getTitleBack() {
		return loadNinePatchDrawable(titleBack);
	}

	public Drawable getBottomAnim() {
		return loadDrawable(bottomAnim);
	}

	public Drawable getTopAnim() {
		return loadDrawable(topAnim);
	}

	/**
	 * Returns the wheel images in config order, minus any that failed to load; null when
	 * wheelIcons is empty.
	 */
	public Drawable[] getWheelIcons() {
		Drawable[] drawables = null;
		List<Drawable> dList = loadDrawables(wheelIcons);
		if (dList != null) {
			drawables = dList.toArray(new Drawable[dList.size()]);
		}
		return drawables;
	}

	public int getWheelColor() {
		return wheelColor;
	}

	public Drawable getDayBack() {
		return loadDrawable(dayBack);
	}

	public Rect getDayPosition() {
		return dayPosition;
	}

	public int getDayColor() {
		return dayColor;
	}

	public Rect getDate1Position() {
		return date1Position;
	}

	public int getDate1Color() {
		return date1Color;
	}

	public Rect getDate2Position() {
		return date2Position;
	}

	public int getDate2Color() {
		return date2Color;
	}

	public Drawable getClockPan() {
		return loadDrawable(clockPan);
	}

	public Drawable getClockHourHand() {
		return loadDrawable(clockHourHand);
	}

	public Drawable getClockMinuteHand() {
		return loadDrawable(clockMinuteHand);
	}

	public Drawable getClockAnchor() {
		return loadDrawable(clockAnchor);
	}

	public Drawable getPhotoFrame() {
		return loadNinePatchDrawable(photoFrame);
	}

	public int getLineColor() {
		return lineColor;
	}

	public int getLineSize() {
		return lineSize;
	}
}
