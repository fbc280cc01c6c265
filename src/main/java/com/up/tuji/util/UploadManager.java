package com.up.tuji.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads local travels one at a time: the queued ShareRequests run in order, each uploading its
 * images and then the travel, and going on to share when a share type other than 1000 was asked.
 * Observers receive a ProgressEvent for each step.
 */
public class UploadManager extends Observable {
	private static UploadManager instance = null;

	final Object lock = new Object();
	ShareRequest currentTask;
	final LinkedList<ShareRequest> pendingTasks = new LinkedList<ShareRequest>();
	ExecutorService executor;
	NotificationManager notificationManager;
	// 通知id = notifyIdOffset + travelId
	long notifyIdOffset = 20000;
	NotificationCompat.Builder successBuilder;
	NotificationCompat.Builder progressBuilder;
	NotificationCompat.Builder failBuilder;

	private UploadManager() {
		TujiApp app = TujiApp.getInstance();
		notificationManager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		successBuilder = new NotificationCompat.Builder(app);
		successBuilder.setSmallIcon(R.drawable.ic_launcher);
		progressBuilder = new NotificationCompat.Builder(app);
		progressBuilder.setSmallIcon(R.drawable.ic_launcher).setOngoing(true);
		failBuilder = new NotificationCompat.Builder(app);
		failBuilder.setSmallIcon(R.drawable.ic_launcher);
		resetExecutor();
	}

	public static synchronized UploadManager getInstance() {
		if (instance == null)
			instance = new UploadManager();
		return instance;
	}

	public static void initShareSdk() {
		ShareSDK.initSDK(TujiApp.getInstance());
	}

	// Re-declared so the upload helpers in this package can mark changes
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Queues the travel for upload. Off Wi-Fi the user is asked first: one button opens the Wi-Fi
	 * settings, the other uploads anyway.
	 */
	public void upload(int shareType, Travel travel) {
		if (isWifiConnected()) {
			enqueueUpload(travel, shareType);
		} else {
			Activity activity = TujiApp.getInstance().getCurrentActivity();
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.wifi_state_tips))
					.setNegativeButton(activity.getString(R.string.connect_wifi),
							new WifiSettingsListener(this, activity))
					.setPositiveButton(activity.getString(R.string.still_share),
							new TravelOptionListener(this, travel, shareType))
					.show();
		}
	}

	/**
	 * Shares a travel the server already holds, on a thread of its own because the share
	 * thumbnail is loaded synchronously.
	 */
	public void uploadWithCallback(Travel travel, int shareType,
			ShareCallback callback) {
		new Thread(new TravelShareRunnable(this, travel, callback, shareType))
				.start();
	}

	void enqueueUpload(Travel travel, int shareType) {
		synchronized (lock) {
			pendingTasks.add(new ShareRequest(this, TujiApp.getInstance()
					.getCurrentActivity(), travel, shareType));
			if (currentTask == null) {
				processNext();
			}
		}
	}

	/**
	 * Starts the next queued request; its images are uploaded by ImageUploadRunnable.
	 */
	void processNext() {
		synchronized (lock) {
			if (pendingTasks.isEmpty()) {
				return;
			}
			currentTask = pendingTasks.removeFirst();
			executor.submit(new ImageUploadRunnable(this));
		}
	}

	void resetExecutor() {
		synchronized (lock) {
			executor = Executors.newFixedThreadPool(3);
		}
	}

	/**
	 * The images the travel needs on the server: every scene's image and the cover, each once.
	 */
	List<Image> prepareImages(Activity activity, Travel travel, int shareType) {
		List<Image> images = new ArrayList<Image>();
		List<Long> ids = new ArrayList<Long>();
		for (FootMark footMark : travel.getFootMarks()) {
			for (Scene scene : footMark.getScenes()) {
				Image image = scene.getImage();
				if (image != null && !ids.contains(image.getImageId())) {
					ids.add(image.getImageId());
					images.add(image);
				}
			}
		}
		Image cover = travel.getCoverImage();
		if (cover != null && !ids.contains(cover.getImageId())) {
			images.add(cover);
		}
		return images;
	}

	/**
	 * A local image's url is the photo's path on the phone (MediaStore DATA).
	 */
	String getLocalImagePath(Travel travel, Image image) {
		String url = image.getUrl();
		if (url != null && url.toLowerCase().startsWith("file://")) {
			url = url.substring(7);
		}
		return url;
	}

	/**
	 * Sets image.MD5 to the MD5 of the file that is uploaded; left unset when it cannot be read.
	 */
	void computeMd5(Image image) {
		try {
			image.setMD5(Md5Util.md5File(new File(getLocalImagePath(null, image))));
		} catch (Exception e) {
			Logger.error(UploadManager.class.getName(), e.getMessage(), e);
		}
	}

	/**
	 * Loads an image at about w x h, waiting for it; with crop it is cut to exactly w x h.
	 */
	Bitmap loadBitmap(String url, int w, int h, boolean crop) {
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url,
				new ImageSize(w, h));
		if (bitmap != null && crop) {
			bitmap = TravelManager.centerCropBitmap(bitmap, w, h);
		}
		return bitmap;
	}

	private boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) TujiApp.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
