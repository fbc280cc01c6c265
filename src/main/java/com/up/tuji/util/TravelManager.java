/*
 * Builds and keeps a photo-derived travel timeline. Device images are read, filtered and stored,
 * then turned into scenes. The scenes are split into foot marks at time gaps and grouped by day
 * into travels. The travels are classified by distance from a home district, merged and saved with
 * ids taken from table sequences. A lazily created singleton holds the travel list and
 * sparse-array indexes keyed by id for travels, foot marks, scenes and images; reloadIndexes
 * rebuilds these after bulk changes, while the add, delete and cache methods patch them one entry
 * at a time. Import and sync run on background threads through task objects that call back into
 * this class, progress leaves through a Handler as status/percent bundles, and the home district
 * and tidy time are kept in SharedPreferences.
 */
package com.up.tuji.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Audio;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;
import com.up.tuji.client.metadata.Rect;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.db.util.SQLiteUtils;
import com.up.tuji.obj.location.City;
import com.up.tuji.obj.location.District;

import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.TimeZone;

public class TravelManager extends Observable {

	/**
	 * Created on first use by ensureInstance, and the constructor may start loading or importing
	 * travels straight away.
	 */
	private static TravelManager instance = null;

	/**
	 * Set in the constructor and read by readCaptureTime; it parses EXIF-style "yyyy:MM:dd
	 * HH:mm:ss" strings as UTC.
	 */
	private static SimpleDateFormat dateFormat;
	/**
	 * Travels in start-time order; findLatestAutoTravel depends on that order, and addOlderScenes
	 * and addTravel re-sort after appending.
	 */
	List<Travel> travels;

	/**
	 * Incremented by filterImages for each image it accepts, and never reset in this class.
	 */
	private int importedCount = 0;
	private List<Image> images;

	/**
	 * Cities found for accepted or rejected images with valid coordinates, keyed by city id, so
	 * getCityCount counts each city once.
	 */
	private LongSparseArray<City> cities = new LongSparseArray<City>();

	LongSparseArray<Image> imagesById = new LongSparseArray<Image>();

	private LongSparseArray<Scene> scenesById = new LongSparseArray<Scene>();
	private LongSparseArray<FootMark> footMarksById = new LongSparseArray<FootMark>();
	private LongSparseArray<Travel> travelsById = new LongSparseArray<Travel>();

	boolean running = false;

	private District district = null;

	/**
	 * Location clusters built by addLocationCluster; each cluster's type field holds the number of
	 * days it has accumulated, not a travel type.
	 */
	private List<PendingLocation> pendingLocations = new ArrayList<PendingLocation>();

	boolean importing = false;

	Handler handler = new TravelHandler(this);

	/**
	 * Read from preferences as "used_rule_version"; loading only runs when it equals 3, so any
	 * other stored value leaves travels null until another path sets it.
	 */
	private int ruleVersion = -1;

	SharedPreferences prefs;
	
	/**
	 * Progress phase sent with every notifyPercent call: 0 after construction, 2 once filterImages
	 * starts.
	 */
	int status;
	
	ProgressListener listener;
	
	private long lastTidyTime;

	private TravelManager() {
		// The format is static but is rebuilt each time an instance is constructed.
		dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		prefs = TujiApp.getInstance().getSharedPreferences(
				"com.up.tuji.system", Context.MODE_PRIVATE);
		String name = prefs.getString("daily_district_name", null);
		String cname = prefs.getString("daily_district_city_name", null);
		String pname = prefs.getString("daily_district_province_name", null);
		lastTidyTime = prefs.getLong("last_tidy_time", -1);
		if (!TextUtils.isEmpty(name)) {
			district = new District();
			district.setName(name);
			district.setProvinceName(pname);
			district.setCityName(cname);

			// The home location is stored as microdegree longs, so a stored 31230400 becomes
			// 31.2304 degrees; saveDistrict writes the same scale.
			double lati = prefs.getLong("daily_latitude", 0) * 1.0 * 1e-6;
			double longi = prefs.getLong("daily_longitude", 0) * 1.0 * 1e-6;

			Location loc = new Location();
			loc.setLatitude(lati);
			loc.setLongitude(longi);
			district.setLocation(loc);
		}

		ruleVersion = prefs.getInt("used_rule_version", -1);

		status = 0;

		// Only under rule version 3 are stored travels trusted: a non-empty stored list is indexed
		// and rechecked in the background, and an empty one starts a full first-time import.
		if (ruleVersion == 3) {
			travels = DBTravel.getAll();
			if (travels != null && travels.size() > 0) {
				reloadIndexes();
				checkTravelsAsync();
			} else {
				importAll();
			}
		}

	}

	/**
	 * Crops the centred region of the bitmap that has the target's aspect ratio, then scales it to
	 * width by height. For a 400x300 bitmap and a 100x100 target, the ratios are 3 (height) and 4
	 * (width), so the else branch takes a 300-wide crop at x=50 and scales it by 100/300. Returns
	 * null when allocation runs out of memory.
	 */
	public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
		Bitmap result = null;
		try {
			Matrix matrix = new Matrix();
			int originalHeight = bitmap.getHeight();
			int originalWidth = bitmap.getWidth();

			float heightRatio = originalHeight / (float) height;
			float widthRatio = originalWidth / (float) width;

			int fromY;
			int fromX;
			int newWidth;
			int newHeight;
			float ratio;

			// The taller-than-target case keeps the full width and trims rows top and bottom, and
			// the other case keeps the full height and trims columns.
			if (heightRatio > widthRatio) {
				newHeight = (int) (widthRatio * height);
				fromY = (originalHeight - newHeight) / 2;
				ratio = width / (float) originalWidth;
				fromX = 0;
				newWidth = originalWidth;
			} else {
				newWidth = (int) (heightRatio * width);
				fromX = (originalWidth - newWidth) / 2;
				fromY = 0;
				ratio = height / (float) originalHeight;
				newHeight = originalHeight;
			}
			matrix.postScale(ratio, ratio);

			result = Bitmap.createBitmap(bitmap, fromX, fromY, newWidth,
					newHeight, matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static TravelManager getInstance() {
		ensureInstance();
		return instance;
	}

	// Re-declared so TravelHandler in this package can mark changes
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Expects scenes sorted by create time. Below one minute it just cuts the scenes into chunks
	 * of 20. Otherwise it opens a new foot mark at each gap longer than maxDuration. Any finished
	 * foot mark with more than 20 scenes is split again with a limit one minute smaller, so 25
	 * scenes taken two minutes apart survive 10 through 2 minutes as one mark and become 25
	 * single-scene marks at the 1-minute level.
	 */
	List<FootMark> splitFootMarks(List<Scene> scenes, long maxDuration) {
		List<FootMark> footMarks = new ArrayList<FootMark>();

		if (maxDuration < 60000) {
			FootMark footMark = new FootMark();
			for (int i = 0; i < scenes.size(); i++) {
				if (i % 20 == 0) {
					footMark = new FootMark();
					footMark.setScenes(new ArrayList<Scene>());
					footMarks.add(footMark);
				}

				Scene scene = scenes.get(i);
				footMark.getScenes().add(scene);
			}

		} else {

			long prevTime = -1;
			for (int i = 0; i < scenes.size(); i++) {
				Scene scene = scenes.get(i);
				FootMark footMark = null;
				long createTime = scene.getCreateTime();
				// The size check opens the first mark, since prevTime starts at -1 and its gap
				// test alone decides nothing useful.
				if (Math.abs(createTime - prevTime) > maxDuration
						|| footMarks.size() == 0) {

					FootMark prevFootMark = null;
					if (footMarks.size() > 0) {
						prevFootMark = footMarks.get(footMarks.size() - 1);
					}

					// The oversized-mark check runs only when a mark is closed, so the last mark
					// needs the same check after the loop.
					if (prevFootMark != null
							&& prevFootMark.getScenes().size() > 20) {
						List<FootMark> sub = splitFootMarks(
								prevFootMark.getScenes(),
								maxDuration - 60 * 1000);
						footMarks.remove(prevFootMark);
						footMarks.addAll(sub);
					}

					footMark = new FootMark();
					footMark.setScenes(new ArrayList<Scene>());
					footMarks.add(footMark);
				} else {
					footMark = footMarks.get(footMarks.size() - 1);
				}
				footMark.getScenes().add(scene);

				prevTime = createTime;
			}

			FootMark prevFootMark = null;
			if (footMarks.size() > 0) {
				prevFootMark = footMarks.get(footMarks.size() - 1);
			}

			if (prevFootMark != null
					&& prevFootMark.getScenes().size() > 20) {
				List<FootMark> sub = splitFootMarks(prevFootMark.getScenes(),
						maxDuration - 60 * 1000);
				footMarks.remove(prevFootMark);
				footMarks.addAll(sub);
			}
		}
		return footMarks;
	}

	/**
	 * For each travel it sets the span from the earliest foot mark start to the latest end. It
	 * takes the location of the middle entry among foot marks with valid coordinates, in list
	 * order rather than sorted order. Every travel's type is reset to 1000, which erases any
	 * earlier classification. With no foot marks, start stays Long.MAX_VALUE and end stays 0.
	 */
	List<Travel> updateTravelSpans(List<Travel> travels,
			boolean createCluster) {
		if (travels != null && travels.size() > 0) {
			for (int i = 0; i < travels.size(); i++) {
				Travel travel = travels.get(i);

				List<FootMark> footMarks = travel.getFootMarks();
				long startTime = Long.MAX_VALUE;
				long endTime = 0;

				List<Location> locations = new ArrayList<Location>();
				for (FootMark footMark : footMarks) {
					long fStartTime = footMark.getStartTime();
					long fEndTime = footMark.getEndTime();
					Location loc = footMark.getLocation();
					if (loc != null && loc.isLatLongValid()) {
						locations.add(loc);
					}

					if (fEndTime > endTime) {
						endTime = fEndTime;
					}
					if (fStartTime < startTime) {
						startTime = fStartTime;
					}
				}

				int locSize = locations.size();
				if (locSize > 0) {
					int index = locSize / 2;
					travel.setLocation(locations.get(index));
				}

				travel.setStartTime(startTime);
				travel.setEndTime(endTime);

				// classifyTravels only reclassifies type 1000, so this reset makes every travel
				// eligible again.
				travel.setType(1000);

				if (createCluster) {
					addLocationCluster(travel);
				}
			}

			// The home district becomes the nearest district to the cluster with the most
			// accumulated days; if that lookup returns null, the district field becomes null.
			if (createCluster) {
				PendingLocation bestCluster = null;
				int maxDays = 0;

				for (PendingLocation plog : pendingLocations) {
					if (plog.type > maxDays) {
						maxDays = plog.type;
						bestCluster = plog;
					}
				}

				if (bestCluster != null) {
					Location loc = bestCluster.location;
					district = GeoUtils.getInstance().findNearestDistrict(loc);
					if (district != null) {
						district.setName(district.getCityName());
					}
				}
			}
		}
		return travels;
	}

	public static void showCover(ImageView imgView, Travel travel) {
		showCover(imgView, travel, null);
	}

	public static void showCover(ImageView view, Travel travel,
			BitmapCallback callback) {
		showCover(view, travel, callback, 0);
	}

	/**
	 * For a local travel whose cover is unset or no longer in the image index, a new cover is
	 * chosen first. The view is cleared and tagged with the image url before the asynchronous
	 * filtered load, and BitmapTarget is handed that url, the crop rect, the corner rounding and
	 * the callback.
	 */
	public static void showCover(ImageView view, Travel travel,
			BitmapCallback callback, int round) {
		if (travel != null) {
			Image coverImage = travel.getCoverImage();
			if (travel.getIsLocal() == 1
					&& (coverImage == null || getInstance().getImage(
							coverImage.getImageId()) == null)) {
				getInstance().refreshCover(travel);
				coverImage = travel.getCoverImage();
			}

			if (coverImage != null) {
				// Filter type 0 is used when the travel has no cover filter image.
				int imgFilterType = 0;
				if (travel.getCoverFilterImage() != null) {
					imgFilterType = travel.getCoverFilterImage().getType();
				}

				Rect rect = travel.getCropRect();

				view.setImageBitmap(null);

				ImageSize maxSize = new ImageSize(640, 640);
				String url = coverImage.getUrl();
				view.setTag(R.id.img_tag, url);
				ImageFilters.loadFilteredBitmap(FileUtils.toFileUrl(url),
						imgFilterType, maxSize, new BitmapTarget(view, url,
								rect, round, callback));
			}
		}
	}

	/**
	 * Removes every scene made from this image, through deleteScene with its cascades to foot
	 * marks and travels, before deleting the image row itself.
	 */
	void deleteImage(Image image) {
		List<DBScene> dbScenes = DBScene.getByImageId(image.getImageId());
		if (dbScenes != null) {
			for (DBScene dbScene : dbScenes) {
				deleteScene(dbScene.asScene());
			}
		}

		DBImage dimage = DBImage.load(image.getImageId());
		if (dimage != null) {
			dimage.delete();
		}
	}

	/**
	 * With includeFile set, it deletes the scene row and the image's disk-cache file. The scene
	 * leaves the scene index and its foot mark's list, matched by id. Removing a selected scene
	 * flags the travel's info record as modified. An emptied foot mark is removed in turn, which
	 * can go on to delete the travel.
	 */
	private void removeScene(Scene scene, boolean includeFile) {
		if (scene != null) {
			long footMarkId = scene.getFootMarkId();
			FootMark footMark = footMarksById.get(footMarkId);

			if (includeFile) {
				DBScene dbScene = new DBScene(scene);
				dbScene.delete();

				File file = ImageLoader.getInstance().getDiscCache()
						.get(FileUtils.toFileUrl(scene.getImage().getUrl()));
				if (file != null) {
					file.delete();
					Logger.debug("delete cache + " + scene.getImage().getUrl());
				}
			}

			long sceneId = scene.getSceneId();

			scenesById.remove(sceneId);

			if (footMark != null) {
				if (scene.getSelected() == 1) {
					DBTravelInfo travelInfo = DBTravelInfo.get(footMark
							.getTravelId());
					if (travelInfo != null) {
						travelInfo.setModified(1);
						travelInfo.save();
					}
				}

				List<Scene> scenes = footMark.getScenes();
				// Breaking right after remove avoids continuing the for-each over a list that was
				// just changed.
				for (Scene s : scenes) {
					if (s.getSceneId() == sceneId) {
						scenes.remove(s);
						break;
					}
				}
				if (scenes.size() <= 0) {
					removeFootMark(footMark);
				}
			}

		}
	}

	/**
	 * Falls back to the image's stored create time. The EXIF DateTime is used only when a
	 * FocalLength tag is also present. A date string that cannot be parsed yields null from parse
	 * with a ParsePosition, which keeps the fallback. adjustTravelTimes turns the difference from
	 * the stored time into the travel's time offset.
	 */
	private long readCaptureTime(Image image) {
		long captureTime = image.getCreateTime();
		try {
			ExifInterface exif = new ExifInterface(image.getUrl());
			String time = exif.getAttribute(ExifInterface.TAG_DATETIME);
			String focal = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(focal)) {
				try {
					ParsePosition pos = new ParsePosition(0);
					long val = captureTime;
					Date date = dateFormat.parse(time, pos);
					if (date != null) {
						Logger.debug("time 000  = " + image.getCreateTime());
						Logger.debug("time aaa  = " + date.getTime());
						val = date.getTime();
					}

					captureTime = val;
				} catch (IllegalArgumentException e) {

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Logger.debug("no info");
			e.printStackTrace();
		}
		return captureTime;
	}

	/**
	 * Lazy creation with a plain null check; the constructor may itself start a background thread.
	 */
	public static void ensureInstance() {
		if (instance == null) {
			instance = new TravelManager();
		}
	}

	/**
	 * Deletes the foot mark row and index entry and drops it from its travel by id. If the travel
	 * has no foot marks left it is deleted. Otherwise its start and end are taken from the first
	 * and last remaining marks, which assumes they are in time order, and the travel is saved.
	 */
	private void removeFootMark(FootMark footMark) {
		if (footMark != null) {
			DBFootMark dfootMark = new DBFootMark(footMark);
			dfootMark.delete();

			long footMarkId = footMark.getFootMarkId();
			footMarksById.remove(footMarkId);
			Travel travel = travelsById.get(footMark.getTravelId());

			if (travel != null) {
				List<FootMark> footMarks = travel.getFootMarks();

				for (FootMark mark : footMarks) {

					if (mark.getFootMarkId() == footMarkId) {
						footMarks.remove(mark);
						break;
					}
				}

				int size = footMarks.size();
				if (size <= 0) {
					deleteTravel(travel);
				} else {
					travel.setStartTime(footMarks.get(0).getStartTime());
					travel.setEndTime(footMarks.get(size - 1).getEndTime());

					DBTravel dtravel = new DBTravel(travel);
					dtravel.save();
				}
			}
		}
	}

	private void deleteScene(Scene scene) {
		removeScene(scene, true);
	}

	/**
	 * Derives the mark's span from its earliest and latest scene times and its location from the
	 * plain mean of valid scene coordinates. It then picks cover scenes and gives an untitled mark
	 * a random text. A mark without valid coordinates keeps its previous location.
	 */
	private void summarizeFootMark(FootMark footMark) {
		List<Scene> scenes = footMark.getScenes();
		long endTime = 0;
		long startTime = Long.MAX_VALUE;

		double latitude = 0, longitude = 0;
		long lonCount = 0;
		for (Scene scene : scenes) {
			long time = scene.getCreateTime();
			if (time > endTime) {
				endTime = time;
			}
			if (time < startTime) {
				startTime = time;
			}

			Location loc = scene.getLocation();

			if (loc != null && loc.isLatLongValid()) {
				latitude += loc.getLatitude();
				longitude += loc.getLongitude();
				lonCount++;
			}

		}

		if (lonCount > 0) {
			Location location = new Location();
			location.setLatitude(latitude * 1.0 / lonCount);
			location.setLongitude(longitude * 1.0 / lonCount);
			footMark.setLocation(location);
		}

		footMark.setStartTime(startTime);
		footMark.setEndTime(endTime);

		selectCoverScenes(scenes);

		if (TextUtils.isEmpty(footMark.getText())) {
			footMark.setText(TravelTextGenerator.getInstance().getRandomText());
		}
	}

	/**
	 * Reloads every image from the database into imagesById, then indexes each travel, foot mark
	 * and scene by id; append assumes ids arrive in ascending order for best performance and works
	 * otherwise too.
	 */
	private void indexTravels(List<Travel> travels) {

		images = DBImage.getAll();
		if (images != null) {
			for (Image image : images) {
				imagesById.append(image.getImageId(), image);
			}
		}

		if (travels != null && travels.size() > 0) {
			long time = System.currentTimeMillis();
			for (Travel travel : travels) {

				travelsById.append(travel.getTravelId(), travel);

				List<FootMark> footMarks = travel.getFootMarks();

				for (FootMark footMark : footMarks) {
					footMarksById.append(footMark.getFootMarkId(), footMark);

					List<Scene> scenes = footMark.getScenes();
					for (Scene scene : scenes) {
						scenesById.append(scene.getSceneId(), scene);
					}
				}
			}
			Logger.debug("add to maps:" + (System.currentTimeMillis() - time));
		}
	}

	/**
	 * Same EXIF test as readCaptureTime: both DateTime and FocalLength must be non-empty, and any
	 * read failure counts as no date.
	 */
	private boolean hasExifDate(Image image) {
		boolean has = false;

		try {
			ExifInterface exif = new ExifInterface(image.getUrl());
			String time = exif.getAttribute(ExifInterface.TAG_DATETIME);
			String focal = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(focal)) {
				has = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Logger.debug("no info");
			e.printStackTrace();
		}
		return has;
	}

	private Scene toScene(Image img) {
		Scene scene = new Scene();
		scene.setImage(img);

		scene.setCreateTime(img.getCreateTime());
		scene.setLocation(img.getLocation());

		return scene;
	}

	/**
	 * Entry for newly found images; travels must already be loaded, because findLatestAutoTravel
	 * walks the list.
	 */
	void addImages(List<Image> images) {
		List<Scene> scenes = toScenes(images);

		addScenes(scenes);
	}

	/**
	 * Scenes after the latest automatic travel's corrected end time go through the path that can
	 * join that travel. Earlier scenes, or all scenes when no automatic travel exists, form
	 * separate travels. Indexes are rebuilt at the end because both paths change the travel list.
	 */
	private void addScenes(List<Scene> scenes) {
		Travel lastAutoTravel = findLatestAutoTravel();

		sortScenes(scenes);

		List<Scene> newScenes = new ArrayList<Scene>();

		if (lastAutoTravel != null) {
			List<Scene> seperated = new ArrayList<Scene>();
			for (int i = 0; i < scenes.size(); i++) {
				Scene newScene = scenes.get(i);
				// The end time is compared after removing the travel's camera-clock offset, which
				// puts it on the same clock as uncorrected scene times.
				if (newScene.getCreateTime() > lastAutoTravel.getEndTime()
						- lastAutoTravel.getTimeOffset()) {
					newScenes.add(newScene);
				} else {
					seperated.add(newScene);
				}
			}
			scenes = seperated;
		}

		if (newScenes.size() > 0) {
			addRecentScenes(newScenes);
		}

		if (scenes.size() > 0) {
			addOlderScenes(scenes);
		}

		reloadIndexes();
	}

	/**
	 * Reads images with MediaStore id greater than maxId in ascending id order, so the last
	 * returned id can serve as the next maxId. Coordinates that are missing or unparsable are
	 * skipped. Width and height are swapped for rotated photos, so a 4000x3000 image with
	 * orientation 90 is stored as 3000x4000.
	 */
	List<Image> loadImagesAfter(long maxId) {
		List<Image> imgs = new ArrayList<Image>();

		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE,
				MediaStore.Images.Media.ORIENTATION,
				MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
				MediaStore.Images.Media.BUCKET_ID };
		Cursor cursor = TujiApp.getInstance().getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, MediaStore.Images.Media._ID + " > "
								+ maxId, null,
						MediaStore.Images.Media._ID + " ASC");
		int numImages = cursor.getCount();
		cursor.moveToFirst();
		for (int j = 0; j < numImages; j++) {
			Image image = new Image();
			int imageId = cursor
					.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			image.setImageId(imageId);

			String url = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			image.setUrl(url);

			long createTime = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
			image.setCreateTime(createTime);

			String latitude = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE));
			String longitude = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE));
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				try {
					Location location = new Location();
					location.setLatitude(Double.parseDouble(latitude));
					location.setLongitude(Double.parseDouble(longitude));
					image.setLocation(location);
				} catch (Exception e) {

				}
			}

			int orientation = cursor
					.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
			int width = cursor
					.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
			int height = cursor
					.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));

			if (orientation % 180 != 0) {
				image.setWidth(height);
				image.setHeight(width);
			} else {
				image.setWidth(width);
				image.setHeight(height);
			}

			image.setBucketId(cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)));

			imgs.add(image);
			cursor.moveToNext();
		}

		cursor.close();
		return imgs;
	}

	/**
	 * Picks a theme number from the start and end months: 3 when both are December or January, 1
	 * when both are March or April, 2 when both are February, and 0 otherwise. The audio id comes
	 * from that theme's configuration. Travels that already have a theme are left alone.
	 */
	private void assignTheme(Travel travel) {
		if (travel != null && travel.getTheme() == null) {

			int themeNum = 2;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(travel.getStartTime());
			int startMonth = calendar.get(Calendar.MONTH) + 1;
			calendar.setTimeInMillis(travel.getEndTime());
			int endMonth = calendar.get(Calendar.MONTH) + 1;
			if ((startMonth == 12 || startMonth == 1)
					&& (endMonth == 12 || endMonth == 1)) {
				themeNum = 3;
			} else if ((startMonth == 3 || startMonth == 4)
					&& (endMonth == 3 || endMonth == 4)) {
				themeNum = 1;
			} else {
				if (startMonth != 2 || endMonth != 2) {
					themeNum = 0;
				}
			}

			Theme theme = new Theme();
			theme.setNum(themeNum);

			ThemeConfig themeConfig = new ThemeConfig(ThemeManager
					.getInstance().getThemeDir(themeNum));

			Audio audio = new Audio();
			if (themeConfig != null) {
				audio.setAudioId(themeConfig.getAudioId());
			} else {
				audio.setAudioId(103);
			}

			travel.setTheme(theme);
			travel.setAudio(audio);

		}
	}

	/**
	 * Runs the full grouping pipeline on the new scenes, then tries to fold the first new travel
	 * into the latest automatic travel with the same merge rules used between new travels. On a
	 * merge, the combined travel takes slot 0 and keeps the existing travel's id, so saving
	 * updates it. It is then dropped from the list before appending, because it is already in
	 * travels.
	 */
	private void addRecentScenes(List<Scene> newScenes) {
		sortScenes(newScenes);
		List<FootMark> footMarks = splitFootMarks(newScenes, 10 * 60 * 1000);
		summarizeFootMarks(footMarks);

		List<Travel> newTravelList = groupIntoTravels(footMarks);
		newTravelList = computeTravelSpans(newTravelList);
		newTravelList = classifyTravels(newTravelList);
		// Both merge passes read the first element, so they run only when there is something to
		// compare.
		if (newTravelList.size() > 1) {
			newTravelList = mergeNearbyTravels(newTravelList);
			newTravelList = mergeSameTypeTravels(newTravelList);
		}

		Travel lastAutoTravel = findLatestAutoTravel();

		boolean merged = false;
		if (lastAutoTravel != null) {
			Travel travel = newTravelList.get(0);
			// Cover and time offset are set on the new travel before merging, because the merge
			// tests subtract each travel's time offset.
			refreshCover(travel);
			adjustTravelTimes(travel, false);

			List<Travel> twoTravels = new ArrayList<Travel>();
			twoTravels.add(lastAutoTravel);
			twoTravels.add(travel);

			List<Travel> result = mergeNearbyTravels(twoTravels);
			result = mergeSameTypeTravels(result);

			if (result.size() == 1) {
				newTravelList.set(0, result.get(0));
				merged = true;
			}

			saveTravels(newTravelList);

			if (merged) {
				newTravelList.remove(0);
			}

			travels.addAll(newTravelList);
		}

	}

	private void addLocationCluster(Travel travel) {
		if (travel != null) {
			Location location = travel.getLocation();
			if (location != null && location.isLatLongValid()) {

				// A travel contributes its inclusive day count as its weight, so a travel starting
				// and ending on the same day weighs 1.
				long days = Math.abs(HolidayTable.daysBetween(
						travel.getStartTime(), travel.getEndTime(),
						travel.getIsCheckTime()))
						+ 1;

				// first cluster within 100 km
				PendingLocation closestPlog = null;
				for (PendingLocation plog : pendingLocations) {
					float dis = GeoUtils.distanceBetween(plog.location,
							location);
					if (dis < 100000) {
						closestPlog = plog;
						break;
					}
				}

				if (closestPlog == null) {
					closestPlog = new PendingLocation(this);
					closestPlog.location = location;
					closestPlog.type = (int) days;
					pendingLocations.add(closestPlog);
				} else {
					Location cluster = new Location();
					// Running mean weighted by day counts. A cluster at latitude 30 with weight 3
					// plus a one-day travel at 31 gives (30*3+31)/4 = 30.25.
					double lat = closestPlog.location.getLatitude()
							* closestPlog.type + location.getLatitude() * days;
					double lng = closestPlog.location.getLongitude()
							* closestPlog.type + location.getLongitude() * days;
					cluster.setLatitude(lat / (closestPlog.type + days));
					cluster.setLongitude(lng / (closestPlog.type + days));

					closestPlog.location = cluster;
					closestPlog.type = (int) (closestPlog.type + days);
				}
			}
		}
	}

	/**
	 * Older scenes are grouped on their own, without reference to existing travels, and the result
	 * is re-sorted into the list by start time.
	 */
	private void addOlderScenes(List<Scene> oldScenes) {
		sortScenes(oldScenes);
		List<FootMark> footMarks = splitFootMarks(oldScenes, 10 * 60 * 1000);
		summarizeFootMarks(footMarks);

		List<Travel> newTravelList = groupIntoTravels(footMarks);
		newTravelList = computeTravelSpans(newTravelList);
		newTravelList = classifyTravels(newTravelList);
		if (newTravelList.size() > 1) {
			newTravelList = mergeNearbyTravels(newTravelList);
			newTravelList = mergeSameTypeTravels(newTravelList);
		}

		saveTravels(newTravelList);

		travels.addAll(newTravelList);
		Collections.sort(travels, new TravelStartTimeComparator());
	}

	/**
	 * Everything is saved in one transaction. Ids come from the current table sequences and are
	 * handed out by incrementing, so new travels, foot marks and scenes get consecutive ids, while
	 * positive ids are kept. Scenes are renumbered by position inside each foot mark, and every
	 * travel's info record is flagged as modified.
	 */
	final void saveTravels(List<Travel> newTravelList) {

		ActiveAndroid.beginTransaction();
		try {

			long maxTravelId = SQLiteUtils.querySequence(DBTravel.class);
			long maxFootMarkId = SQLiteUtils.querySequence(DBFootMark.class);
			long maxSceneId = SQLiteUtils.querySequence(DBScene.class);

			for (int i = 0; i < newTravelList.size(); i++) {
				Travel travel = newTravelList.get(i);
				if (travel.getTravelId() <= 0) {
					travel.setTravelId(++maxTravelId);

					// Only new travels get an automatic cover and theme here, so existing choices
					// survive a resave.
					refreshCover(travel);
					assignTheme(travel);
				}

				// Called with saveTravel false because a true flag would call back into
				// saveTravels.
				adjustTravelTimes(travel, false);

				DBTravelInfo dinfo = DBTravelInfo.get(travel.getTravelId());
				if (dinfo != null) {
					dinfo.setModified(1);
					dinfo.save();
				}

				DBTravel dbTrip = new DBTravel(travel);
				dbTrip.save();

				for (int j = 0; j < travel.getFootMarks().size(); j++) {
					FootMark footMark = travel.getFootMarks().get(j);
					if (footMark.getFootMarkId() <= 0) {
						footMark.setFootMarkId(++maxFootMarkId);
					}
					footMark.setTravelId(travel.getTravelId());

					DBFootMark dbFootMark = new DBFootMark(footMark, false);
					dbFootMark.save();

					for (int k = 0; k < footMark.getScenes().size(); k++) {
						Scene scene = footMark.getScenes().get(k);
						scene.setSceneIndex(k);
						if (scene.getSceneId() <= 0) {
							scene.setSceneId(++maxSceneId);
						}
						scene.setFootMarkId(footMark.getFootMarkId());

						DBScene dbScene = new DBScene(scene, false);
						dbScene.save();
					}
				}

			}
			// Reached only when every save finished without throwing; any exception skips it and
			// still ends the transaction.
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Saves every image with a url, together with a status. Images that are small, have no time or
	 * have another extension get 2. PNGs and JPGs lacking location, size and EXIF date get 1.
	 * Accepted JPGs get 0 and are returned; acceptance needs valid coordinates, both sides over
	 * 1280, or an EXIF date. Only a lowercase ".jpg" suffix counts, so ".jpeg" files get status 2.
	 */
	final List<Image> filterImages(List<Image> all) {
		List<Image> images = new ArrayList<Image>();

		Location loc = null;
		ActiveAndroid.beginTransaction();
		try {

			status = 2;
			int total = all.size();
			for (int i = 0; i < total; i++) {

				Image img = all.get(i);

				if (img != null && img.getUrl() != null) {

					if (img.getCreateTime() > 0
							&& img.getWidth().intValue() >= 300
							&& img.getHeight().intValue() >= 300) {
						String lowerUrl = img.getUrl().toLowerCase();
						if (lowerUrl.endsWith(".png")) {
							img.setStatus(1);
						} else if (lowerUrl.endsWith(".jpg")) {
							if (img.getLocation() != null
									&& img.getLocation().isLatLongValid()
									|| (img.getWidth().intValue() > 1280 && img
											.getHeight().intValue() > 1280)) {

								images.add(img);
								img.setStatus(0);
								importedCount++;
							} else if (hasExifDate(img)) {
								images.add(img);
								img.setStatus(0);
								importedCount++;
							} else {
								img.setStatus(1);
							}
						} else {
							img.setStatus(2);
						}
					} else {
						img.setStatus(2);
					}

					loc = img.getLocation();
					if (loc != null && loc.isLatLongValid()) {

						City city = GeoUtils.getInstance().findCity(loc);
						if (city != null) {
							cities.put(city.getId(), city);
						}
					}

					DBImage dimage = new DBImage(img, false);
					dimage.save();

					// Percent counts items already processed: for item index 49 of 200 it is
					// 50*100/200 = 25.
					int percent1 = (int) ((i + 1) * 100.0f / total);

					notifyPercent(percent1);
				}
			}
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return images;
	}

	/**
	 * Consecutive foot marks join the current travel when HolidayTable.daysBetween reports no day
	 * difference between the previous mark's end and this mark's start. Any other result opens a
	 * new travel. The input is expected in time order.
	 */
	final List<Travel> groupIntoTravels(List<FootMark> footMarks) {
		List<Travel> list = new ArrayList<Travel>();

		long prevEndTime = 0;
		for (int i = 0; i < footMarks.size(); i++) {
			FootMark footMark = footMarks.get(i);
			long dayInterval = HolidayTable.daysBetween(prevEndTime,
					footMark.getStartTime(), 0);

			Travel travel = null;

			if (Math.abs(dayInterval) <= 0 && list.size() != 0) {
				travel = list.get(list.size() - 1);
			} else {
				travel = new Travel();
				travel.setFootMarks(new ArrayList<FootMark>());
				list.add(travel);
			}

			travel.getFootMarks().add(footMark);

			prevEndTime = footMark.getEndTime();
		}

		return list;
	}

	final List<Travel> computeTravelSpans(List<Travel> list) {
		return updateTravelSpans(list, false);
	}

	// 1000: unclassified, 1001: no location, 1002: near home,
	// 1004: more than 100 km from home, 1005: near home on a holiday
	final List<Travel> classifyTravels(List<Travel> list) {
		// Without a home district that has valid coordinates, nothing is classified and every
		// travel keeps type 1000.
		if (district != null) {

			Location districtLoc = district.getLocation();
			if (districtLoc != null && districtLoc.isLatLongValid()) {

				for (int i = 0; i < list.size(); i++) {
					Travel travel = list.get(i);
					if (travel.getType() == 1000) {
						Location travelLoc = travel.getLocation();
						if (travelLoc != null && travelLoc.isLatLongValid()) {

							float distance = GeoUtils.distanceBetween(
									districtLoc, travelLoc);
							if (distance > 100000) {
								travel.setType(1004);
							} else {
								if (HolidayTable.getInstance().inRange(
										travel.getStartTime())) {
									travel.setType(1005);
								} else {
									travel.setType(1002);
								}
							}
						} else {
							travel.setType(1001);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Expects a non-empty list. The last travel is held back and appended unchanged unless its
	 * type is 1002 or 1004. Each away (1003/1004) or holiday (1005) travel is compared with the
	 * last kept travel and may be merged into it or may retype it. Merging appends its foot marks,
	 * extends the end time, adopts its valid location and sets the merged type.
	 */
	final List<Travel> mergeNearbyTravels(List<Travel> list) {
		List<Travel> result = new ArrayList<Travel>();
		int prevTravelIndex = 0;
		result.add(list.get(0));

		int endIndex = list.size();

		int endTravelType = list.get(endIndex - 1).getType();
		if (!(endTravelType == 1002 || endTravelType == 1004)) {
			endIndex--;
		}

		for (int i = 1; i < endIndex; i++) {

			boolean merged = false;

			Travel travel = list.get(i);
			Travel prevTravel = result.get(prevTravelIndex);

			int type = travel.getType();
			int prevType = prevTravel.getType();
			Location location = travel.getLocation();
			Location prevLocation = prevTravel.getLocation();

			int extraType = 1000;
			switch (type) {
			case 1004:
			case 1003:

				// Times are compared after removing each travel's camera-clock offset, so travels
				// from devices with different clock settings line up.
				long timeDiff = Math.abs(prevTravel.getEndTime()
						- prevTravel.getTimeOffset()
						- (travel.getStartTime() - travel.getTimeOffset()));
				float dis = GeoUtils.distanceBetween(location, prevLocation);

				long dayInterval = HolidayTable
						.daysBetween(prevTravel.getStartTime()
								- prevTravel.getTimeOffset(), travel
								.getStartTime() - travel.getTimeOffset(), 0);

				switch (prevType) {
				case 1001:
					if (Math.abs(dayInterval) > 1) {
						prevTravel.setType(1002);
						break;
					}
					// within a day: handled like the 1003 case
				case 1003:
					// For example, a previous 1003 travel ending 20 hours before this one and 250
					// km away is merged, but at 30 hours it stays separate and becomes 1002 if it
					// has fewer than 5 foot marks.
					if (timeDiff <= 1000 * 60 * 60 * 24
							&& !(dis > 300000)) {
						merged = true;
						extraType = type;
					} else if (prevTravel.getFootMarks().size() < 5) {
						prevTravel.setType(1002);
					}
					break;
				case 1004:
					if (Math.abs(dayInterval) <= 1 && dis >= 0
							&& dis < 300000) {
						merged = true;
						extraType = 1004;
					}
					break;
				}
				break;
			case 1005:
				long interval = HolidayTable.daysBetween(
						prevTravel.getStartTime() - prevTravel.getTimeOffset(),
						travel.getStartTime() - travel.getTimeOffset(), 0);
				float distance = GeoUtils.distanceBetween(location,
						prevLocation);

				switch (prevType) {
				case 1001:
					if (Math.abs(interval) > 1) {
						prevTravel.setType(1002);
					}
					break;
				case 1003:
					if (prevTravel.getFootMarks().size() > 5) {
						prevTravel.setType(1004);
					}
					break;
				case 1005:
					// Holiday travels near home merge only when they are at most a day apart and
					// within 25 km of each other.
					if (Math.abs(interval) <= 1 && distance < 25000) {
						merged = true;
						extraType = type;
					}
					break;
				}
				break;
			default:
				break;
			}

			if (merged) {
				prevTravel.getFootMarks().addAll(travel.getFootMarks());
				prevTravel.setEndTime(travel.getEndTime());

				if (location != null && location.isLatLongValid()) {
					prevTravel.setLocation(location);
				}

				if (extraType != 1000) {
					prevTravel.setType(extraType);
				}
			} else {
				if (extraType != 1000) {
					travel.setType(extraType);
				}
				result.add(travel);
				prevTravelIndex++;
			}
		}
		if (list.size() > 1 && endIndex < list.size()) {
			result.add(list.get(list.size() - 1));
		}

		return result;
	}

	/**
	 * Expects a non-empty list. Neighbouring travels of the same away type (1003 or 1004) merge
	 * when the corrected gap is under 48 hours and the distance is under 300 km. Merging appends
	 * foot marks and extends the end time but keeps the earlier travel's location.
	 */
	final List<Travel> mergeSameTypeTravels(List<Travel> list) {
		List<Travel> result = new ArrayList<Travel>();
		Travel prevTravel = list.get(0);
		result.add(prevTravel);

		for (int i = 1; i < list.size(); i++) {
			boolean merged = false;

			Travel travel = list.get(i);
			int type = travel.getType();

			if (type == prevTravel.getType()) {
				if (type == 1004 || type == 1003) {
					long timeDiff = Math.abs(prevTravel.getEndTime()
							- prevTravel.getTimeOffset()
							- (travel.getStartTime() - travel.getTimeOffset()));
					float dis = GeoUtils.distanceBetween(travel.getLocation(),
							prevTravel.getLocation());

					if (timeDiff < 1000 * 60 * 60 * 48 && dis >= 0
							&& dis < 300000) {
						merged = true;

					}
				}
			}
			if (merged) {
				prevTravel.getFootMarks().addAll(travel.getFootMarks());
				prevTravel.setEndTime(travel.getEndTime());
			} else {
				result.add(travel);
				prevTravel = travel;
			}
		}
		return result;
	}

	/**
	 * Replaces all four indexes with fresh ones rather than clearing them in place, then
	 * repopulates them from travels and from the image table.
	 */
	final void reloadIndexes() {
		scenesById = new LongSparseArray<Scene>();
		footMarksById = new LongSparseArray<FootMark>();
		travelsById = new LongSparseArray<Travel>();
		imagesById = new LongSparseArray<Image>();

		indexTravels(travels);
	}

	/**
	 * Automatic travels are those not created by the user; null when every travel is user-created.
	 */
	private Travel findLatestAutoTravel() {

		// The list is kept in start-time order, so the last auto travel is the latest.
		for (int i = travels.size() - 1; i >= 0; i--) {
			Travel lastTrip = travels.get(i);
			if (lastTrip.getIsUserCreate() == 0) {

				return lastTrip;
			}
		}
		return null;
	}

	final void summarizeFootMarks(List<FootMark> footMarks) {

		for (FootMark footMark : footMarks) {
			summarizeFootMark(footMark);
		}
	}

	/**
	 * Writes coordinates as microdegree longs, so latitude 31.2304 is stored as 31230400, and the
	 * constructor rebuilds it with 1e-6. Nothing is written when there is no district or it has no
	 * location.
	 */
	final void saveDistrict() {
		if (district != null && district.getLocation() != null) {
			Location loc = district.getLocation();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("daily_latitude",
					(long) (loc.getLatitude() * 1000000));
			editor.putLong("daily_longitude",
					(long) (loc.getLongitude() * 1000000));
			editor.putString("daily_district_name", district.getName());
			editor.putString("daily_district_city_name", district.getCityName());
			editor.putString("daily_district_province_name",
					district.getProvinceName());
			editor.commit();
		}
	}

	/**
	 * Marks up to five scenes as selected, counting those already selected; with 12 scenes and 2
	 * selected, three more are picked. Scenes are grouped at gaps over 10 seconds. When there are
	 * more groups than picks, the marked groups absorb their predecessor's scenes, and that
	 * predecessor's list becomes null. One scene is then selected in each group that still has
	 * scenes, working from the last group back.
	 */
	private void selectCoverScenes(List<Scene> scenes) {
		List<TravelGroup> groups = new ArrayList<TravelGroup>();

		// This starting group is never added to groups; it can only take part as the parent of the
		// first added group.
		TravelGroup currentGroup = new TravelGroup(this);

		List<Scene> selectedScenes = new ArrayList<Scene>();
		for (int i = 0; i < scenes.size(); i++) {
			Scene scene = scenes.get(i);
			long createTime = scene.getCreateTime();

			long duration = Math.abs(createTime - currentGroup.startTime);
			// Scenes more than 10 s apart start a new group. startTime is overwritten with each
			// scene's time, so the gap is measured from the previous scene, and a new group's gap
			// stores it.
			if (duration > 10 * 1000) {
				TravelGroup prevGroup = currentGroup;
				currentGroup = new TravelGroup(this);
				groups.add(currentGroup);
				currentGroup.gap = duration;
				currentGroup.parent = prevGroup;
			}

			currentGroup.scenes.add(scene);
			currentGroup.startTime = createTime;

			if (scene.getSelected() == 1) {
				selectedScenes.add(scene);
			}

		}

		int sceneCount = scenes.size();
		int targetCount = sceneCount > 5 ? 5 : sceneCount;
		int deltaCount = targetCount - selectedScenes.size();
		if (deltaCount > 0) {
			if (groups.size() > deltaCount) {

				GapComparator comp = new GapComparator(this);
				List<TravelGroup> sortedGroups = new ArrayList<TravelGroup>();
				sortedGroups.addAll(groups);

				Collections.sort(sortedGroups, comp);

				// When there are more groups than needed, all but the deltaCount groups after the
				// longest gaps are marked for merging.
				for (int j = 0; j < sortedGroups.size() - deltaCount; j++) {
					TravelGroup childGroup = sortedGroups.get(j);
					childGroup.merged = true;
				}

				for (int j = 0; j < groups.size(); j++) {
					TravelGroup childGroup = groups.get(j);
					if (childGroup.merged) {
						if (childGroup.parent != null) {
							// The predecessor's scenes go in front so the merged group stays in
							// time order.
							childGroup.scenes.addAll(0,
									childGroup.parent.scenes);
							childGroup.parent.scenes = null;
						}
					}
				}

			}

			for (int j = groups.size() - 1; j >= 0; j--) {

				TravelGroup childGroup = groups.get(j);

				if (childGroup.scenes != null) {
					int sceneSize = childGroup.scenes.size();
					Scene scene = null;
					// Groups of more than three scenes use the second-to-last scene, and smaller
					// groups use the last.
					if (sceneSize > 3) {
						scene = childGroup.scenes.get(sceneSize - 2);
					} else {
						scene = childGroup.scenes.get(sceneSize - 1);
					}

					scene.setSelected(1);
				}
			}
		}
	}

	final List<Scene> toScenes(List<Image> imgs) {
		List<Scene> scenes = new ArrayList<Scene>();

		for (Image img : imgs) {
			Scene scene = toScene(img);
			scenes.add(scene);
		}

		return scenes;
	}

	final void sortScenes(List<Scene> scenes) {
		if (scenes != null && scenes.size() > 1) {
			Collections.sort(scenes, new SceneCreateTimeComparator());
		}
	}

	/**
	 * Builds foot marks with every scene pre-selected, and without grouping them into travels or
	 * saving anything.
	 */
	public List<FootMark> buildFootMarks(List<Image> images) {
		List<Scene> scenes = toScenes(images);
		for (Scene s : scenes) {
			s.setSelected(1);
		}

		sortScenes(scenes);
		List<FootMark> footMarks = splitFootMarks(scenes, 10 * 60 * 1000);

		summarizeFootMarks(footMarks);
		return footMarks;
	}

	public void notifyPercent(int percent) {
		notifyProgress(status, percent);
	}

	/**
	 * Sends message 0 with "status" and "percent" in its data bundle through the handler;
	 * resetProgress uses a percent of -1.
	 */
	public void notifyProgress(int status, int percent) {
		Message msg = handler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putInt("status", status);
		data.putInt("percent", percent);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void setLastTidyTime(long time) {
		lastTidyTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_tidy_time", time);
		editor.commit();
	}

	/**
	 * Does nothing for an unknown id; otherwise the travel's location is reverse-geocoded and
	 * TravelGeocodeListener receives the travel and callback.
	 */
	public void requestTravelAddress(long travelId,
			final AddressCallback callback) {
		final Travel travel = travelsById.get(travelId);
		if (travel != null) {
			Location loc = travel.getLocation();
			GeoUtils.reverseGeocode(loc, new TravelGeocodeListener(this,
					travel, callback));
		}
	}

	public void setTravelTitle(long travelId, String input) {
		Travel travel = travelsById.get(travelId);
		if (travel != null) {
			travel.setTitle(input);
			DBTravel dbTravel = new DBTravel(travel);
			dbTravel.save();
		}
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * put replaces any entry already held under the same id.
	 */
	public void cacheFootMark(FootMark footMark) {
		footMarksById.put(footMark.getFootMarkId(), footMark);
	}

	public void resolveFootMarkLocation(FootMark footMark,
			boolean updateCenterLocation, AddressCallback callback) {
		if (footMark != null) {
			Location location = footMark.getLocation();
			GeoUtils.reverseGeocode(location, new FootMarkGeocodeListener(this,
					footMark, updateCenterLocation, callback));
		}
	}

	/**
	 * Resolves the address of a foot mark of the local travels by its id; nothing happens for an
	 * unknown id.
	 */
	public void requestFootMarkAddress(long footMarkId, AddressCallback callback) {
		resolveFootMarkLocation(footMarksById.get(footMarkId), true, callback);
	}

	public void cacheScene(Scene scene) {
		scenesById.put(scene.getSceneId(), scene);
	}

	/**
	 * Removes the travel's row, its index entry and its list entry, matched by id. Entries for its
	 * foot marks and scenes stay in their indexes until the next reloadIndexes.
	 */
	public void deleteTravel(Travel travel) {
		if (travel != null) {
			DBTravel dbTrip = new DBTravel(travel);
			dbTrip.delete();

			travelsById.remove(travel.getTravelId());

			for (Travel t : travels) {
				if (t.getTravelId() == travel.getTravelId()) {
					travels.remove(t);
					break;
				}
			}
		}
	}

	/**
	 * The cover is kept while its image still appears in one of the travel's scenes, unless force
	 * is set and the user has not edited the cover. Otherwise the search moves out from the middle
	 * foot mark in pairs: with 5 marks it checks (2,2), (1,3), (0,4), and with 4 marks it checks
	 * (2,2), (1,3), (0,3). The first valid location becomes the travel's location, even when that
	 * is null. The first selected daytime scene becomes the cover, with the first selected scene
	 * seen as the fallback.
	 */
	public void updateCover(Travel travel, boolean force) {
		if (travel != null && travel.getFootMarks() != null
				&& travel.getFootMarks().size() > 0) {

			boolean found = false;
			Image coverImage = travel.getCoverImage();
			if (coverImage != null) {
				long coverId = coverImage.getImageId();
				List<FootMark> footMarks = travel.getFootMarks();
				for (FootMark footMark : footMarks) {
					List<Scene> scenes = footMark.getScenes();
					for (Scene scene : scenes) {
						if (scene.getImage() != null
								&& scene.getImage().getImageId() == coverId) {
							found = true;
							break;
						}
					}

					if (found) {
						break;
					}
				}

			}

			// Travels with no foot marks never reach this point, because the outer check skips
			// them.
			if (!found || (force && travel.getIsCoverEdited() != 1)) {
				Location location = null;
				List<FootMark> footMarks = travel.getFootMarks();
				Image firstSelected = null;
				Image firstImage = null;

				int half = footMarks.size() / 2;
				for (int i = 0; i <= half; i++) {
					FootMark center1 = footMarks.get(half - i);

					int index = half + i;
					if (index >= footMarks.size()) {
						index = footMarks.size() - 1;
					}

					FootMark center2 = footMarks.get(index);

					if (location == null || !location.isLatLongValid()) {
						location = center1.getLocation();
					}

					if (location == null || !location.isLatLongValid()) {
						location = center2.getLocation();
					}

					List<Scene> scenes = new ArrayList<Scene>();

					if (center1.getScenes() != null) {
						scenes.addAll(center1.getScenes());
					}
					if (center2.getScenes() != null) {
						scenes.addAll(center2.getScenes());
					}
					if (firstSelected == null) {
						for (int j = 0; j < scenes.size(); j++) {
							Scene scene = scenes.get(j);
							if (HolidayTable.isDaytime(scene.getCreateTime())
									&& scene.getSelected() == 1) {
								firstSelected = scene.getImage();
								break;
							}

							if (firstImage == null && scene.getSelected() == 1) {
								firstImage = scene.getImage();
							}

						}
					}

					if (location != null && location.isLatLongValid()
							&& firstSelected != null) {
						break;
					}

				}
				if (firstSelected != null) {
					travel.setCoverImage(firstSelected);
				} else {
					travel.setCoverImage(firstImage);
				}
				travel.setLocation(location);

				DBTravel dbTrip = new DBTravel(travel);
				dbTrip.save();
			}
		}

	}

	/**
	 * A null district is ignored, so the current home district stays.
	 */
	public void setDistrict(District district) {
		if (district != null) {
			this.district = district;
		}
	}

	/**
	 * Travels with an explicit hide or show status keep it. Types 1000 to 1002 need at least 5
	 * foot marks and 10 scenes to be shown, and types 1003 to 1005 need only 5 foot marks. A
	 * travel shown by these rules is given the show status and saved, so later calls skip the
	 * test, while hidden ones are tested again each time. A null argument is replaced by a local
	 * list that the caller never sees.
	 */
	public void partitionTravels(List<Travel> shows, List<Travel> hides) {

		if (travels != null) {

			if (shows == null) {
				shows = new ArrayList<Travel>();
			}

			if (hides == null) {
				hides = new ArrayList<Travel>();
			}

			ActiveAndroid.beginTransaction();
			try {
				for (int i = 0; i < travels.size(); i++) {

					Travel t = travels.get(i);
					if (t.getStatus() == Travel.STATUS_HIDE) {
						hides.add(t);
					} else if (t.getStatus() == Travel.STATUS_SHOW) {
						shows.add(t);
					} else {

						List<FootMark> trips = t.getFootMarks();

						switch (t.getType()) {
						case 1000:
						case 1001:
						case 1002:
							int totals = 0;
							for (FootMark trip : trips) {
								totals += trip.getScenes().size();
							}
							if (trips.size() < 5 || totals < 10) {
								hides.add(t);
							} else {
								shows.add(t);
								t.setStatus(Travel.STATUS_SHOW);

								DBTravel dbTravel = new DBTravel(t);
								dbTravel.save();
							}
							break;
						case 1003:
						case 1004:
						case 1005:
							if (trips.size() < 5) {
								hides.add(t);
							} else {
								shows.add(t);
								t.setStatus(Travel.STATUS_SHOW);

								DBTravel dbTravel = new DBTravel(t);
								dbTravel.save();
							}
							break;
						default:
							hides.add(t);
							break;
						}
					}
				}
				ActiveAndroid.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ActiveAndroid.endTransaction();
			}

		}
	}

	public void setImporting(boolean impt) {
		importing = impt;
	}

	public Travel getTravel(long id) {
		return travelsById.get(id);
	}

	/**
	 * Saving first gives a new travel its ids. The list and travel index change only for a travel
	 * not yet indexed, while every foot mark and scene is (re)indexed either way.
	 */
	public void addTravel(Travel travel) {

		List<Travel> newTravels = new ArrayList<Travel>();
		newTravels.add(travel);
		saveTravels(newTravels);

		if (travelsById.get(travel.getTravelId()) == null) {
			travels.add(travel);
			travelsById.put(travel.getTravelId(), travel);
			Collections.sort(travels, new TravelStartTimeComparator());
		}

		List<FootMark> footMarks = travel.getFootMarks();
		for (FootMark footMark : footMarks) {
			footMarksById.put(footMark.getFootMarkId(), footMark);

			List<Scene> scenes = footMark.getScenes();
			for (Scene scene : scenes) {
				scenesById.put(scene.getSceneId(), scene);
			}
		}
	}

	/**
	 * Computes the camera-clock offset once per travel from its cover image, which must be set. It
	 * then shifts each scene not yet checked by that offset and flags it, so repeated calls never
	 * shift a scene twice. An offset of 28,800,000 ms moves an unchecked scene 8 hours later.
	 * Changed foot marks and the travel get fresh spans. The travel must have at least one foot
	 * mark.
	 */
	public void adjustTravelTimes(Travel travel, boolean saveTravel) {

		long dateTakenTimeDiff = travel.getTimeOffset();
		boolean isChanged = false;

		if (travel.getIsCheckTime() != 1) {
			long captureTime = readCaptureTime(travel.getCoverImage());
			dateTakenTimeDiff = captureTime
					- travel.getCoverImage().getCreateTime();

			travel.setIsCheckTime(1);
			travel.setTimeOffset((dateTakenTimeDiff));

			isChanged = true;

		}

		List<FootMark> footMarks = travel.getFootMarks();

		for (FootMark footMark : footMarks) {
			boolean fChanged = false;
			List<Scene> scenes = footMark.getScenes();
			for (Scene scene : scenes) {
				if (scene.getIsCheckTime() != 1) {
					scene.setCreateTime(scene.getCreateTime()
							+ dateTakenTimeDiff);
					scene.setIsCheckTime(1);
					isChanged = true;
					fChanged = true;
				}
			}

			if (fChanged) {

				sortScenes(scenes);

				footMark.setStartTime(scenes.get(0).getCreateTime());
				footMark.setEndTime(scenes.get(scenes.size() - 1)
						.getCreateTime());
				
				footMark.setIsCheckTime(1);

			}
		}

		sortFootMarks(footMarks);

		travel.setStartTime(footMarks.get(0).getStartTime());
		travel.setEndTime(footMarks.get(footMarks.size() - 1).getEndTime());

		// Saving is skipped for travels not yet stored, so that this method never creates rows.
		if (travel.getTravelId() > 0 && saveTravel && isChanged) {
			if (DBTravel.load(travel.getTravelId()) != null) {
				List<Travel> travels = new ArrayList<Travel>();
				travels.add(travel);
				saveTravels(travels);
			}
		}
	}

	public void sortFootMarks(List<FootMark> footMarks) {
		if (footMarks != null && footMarks.size() > 1) {
			Collections.sort(footMarks, new FootMarkStartTimeComparator());
		}
	}

	/**
	 * Runs TravelRegroupTask on a new thread; the running flag is only read here, and this method
	 * does not set it.
	 */
	public void startImport(boolean isFirstTime) {

		if (!running) {
			TravelRegroupTask task = new TravelRegroupTask(this, isFirstTime);
			Thread t = new Thread(task);
			t.start();
		}

	}

	public long getLastTidyTime() {
		return lastTidyTime;
	}

	public Scene getScene(long sceneId) {
		return scenesById.get(sceneId);
	}

	public void saveTravel(Travel travel) {

		List<Travel> newTravels = new ArrayList<Travel>();
		newTravels.add(travel);
		saveTravels(newTravels);
	}

	public Image getImage(long imgId) {
		return imagesById.get(imgId);
	}

	/**
	 * Recomputes spans and location, which also resets the travel's type to 1000; returns the same
	 * travel, or null for null input.
	 */
	public Travel refreshTravel(Travel travel) {

		Travel returnTravel = null;

		if (travel != null) {

			List<Travel> tripList = new ArrayList<Travel>();
			tripList.add(travel);
			tripList = updateTravelSpans(tripList, false);

			returnTravel = travel;
		}
		return returnTravel;
	}

	public List<Travel> getTravels() {
		return travels;
	}

	public FootMark getFootMark(long sufferId) {
		return footMarksById.get(sufferId);
	}

	/**
	 * Walks from the end of the start-time-ordered list, so it returns the latest travel of type
	 * 1003 or 1004 with at least two foot marks.
	 */
	public Travel findLatestTripTravel() {
		Travel travel = null;

		if (travels != null) {

			for (int i = travels.size(); i > 0; i--) {
				Travel t = travels.get(i - 1);
				if (t.getType() == 1003
						|| t.getType() == 1004) {
					if (t.getFootMarks().size() >= 2) {
						travel = t;
						break;
					}

				}
			}

		}
		return travel;
	}

	public void refreshCover(Travel travel) {
		updateCover(travel, false);
	}

	public District getDistrict() {
		return district;
	}

	public int getStatus() {
		return status;
	}

	public void resetProgress() {
		notifyPercent(-1);
	}

	public void importAll() {
		startImport(true);
	}

	/**
	 * Starts ImageSyncTask on its own thread unless the running flag is already set.
	 */
	public void checkTravelsAsync() {
		if (!running) {
			Logger.debug("check");
			Thread t = new Thread(new ImageSyncTask(this));
			t.start();
		}
	}

	public List<Image> getImages() {
		return images;
	}

	public int getImportedCount() {
		return importedCount;
	}

	/**
	 * Number of distinct city ids found by filterImages since this instance was created.
	 */
	public int getCityCount() {
		return cities.size();
	}
}
