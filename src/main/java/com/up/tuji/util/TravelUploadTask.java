/*
 * Tracks the upload of one travel. Images that already have a server id arrive through
 * onImageDone, and ImageUploadTask replies arrive in onResponse; both raise doneCount and refresh
 * progress. Once every image is done, prepareScenes copies server image ids into the travel and
 * uploadTravel sends it. finishUpload then caches the result, notifies observers and moves the
 * manager to its next request, while too many failures end in failUpload. Progress and failure
 * bookkeeping runs under manager.lock, the same lock ImageUploadRunnable uses.
 */
package com.up.tuji.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.up.tuji.MainActivity;
import com.up.tuji.TujiApp;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.client.metadata.FilterImage;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBImageInfo;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.view.TravelSaveDialog;

import java.util.concurrent.ExecutorService;

class TravelUploadTask implements ResponseListener {
	final UploadManager manager;
	/**
	 * totalCount is the number of images handed over at the start, including those already
	 * uploaded; failCount is one failure budget shared by all images.
	 */
	public int totalCount, doneCount, failCount;
	/**
	 * Cleared on finish or failure, so later progress calls do nothing.
	 */
	private Boolean running;
	private long travelId;
	private Travel travel;
	private ExecutorService executor;
	/**
	 * retryCount counts attempts to upload the travel itself, capped at 3 by uploadTravel.
	 */
	private int retryCount, shareType;

	public TravelUploadTask(UploadManager manager,Travel travel, ExecutorService executor,
			int shareType, int totalCount) {
		this.manager=manager;
		this.totalCount = 0;
		doneCount = 0;
		failCount = 0;
		retryCount = 0;
		running = true;
		this.travel = travel;
		this.totalCount = totalCount;
		this.executor = executor;
		this.shareType = shareType;

		this.travelId = travel.getTravelId();
	}

	/**
	 * The nested lock taken in updateProgress is allowed because Java monitors are reentrant.
	 */
	public void onImageDone() {
		synchronized (manager.lock) {
			doneCount++;
			updateProgress();
		}
	}

	/**
	 * 旅行上传成功后缓存结果，并发送通知或发起分享
	 * 
	 */
	void finishUpload(Travel travel) {
		synchronized (manager.lock) {
			running = false;
			HelpPrefs.getInstance().setNewUploaded(true);
			TravelCache.getInstance().addTravel(travel);
			// 完成, 缓存travelInfo与Travel
			DBTravelInfo travelInfo = new DBTravelInfo(this.travelId, travel);
			travelInfo.save();
			// The parameter is the server's copy. The locally stored travel gets its uid and is
			// saved again, while this.travel keeps supplying the title and notification id.
			Travel uploaded = TravelManager.getInstance()
					.getTravel(this.travelId);
			uploaded.setUid(travel.getUid());
			new DBTravel(uploaded).save();
			ProgressEvent event = new ProgressEvent();
			event.travelId = this.travelId;
			event.progress = 100;
			event.status = 1;
			manager.setChanged();
			manager.notifyObservers(event);
			manager.currentTask = null;
			manager.processNext();
			try {
				boolean isMainRunning = TujiApp.getInstance()
						.checkMainProcess();
				// shareType 1000 only reports success and shows the save dialog when
				// checkMainProcess is true. Other types lead to a share: at once when it is true,
				// otherwise from a notification tap.
				if (shareType == 1000) {
					StatService.onEvent(TujiApp.getInstance(), "share_travel",
							"share_travel");
					String msg = "纪念册\"" + this.travel.getTitle() + "\"上传成功";
					manager.successBuilder.setContentTitle("上传成功");
					manager.successBuilder.setContentText(msg);
					manager.successBuilder.setTicker(msg);
					manager.successBuilder.setOnlyAlertOnce(true);
					manager.notificationManager.notify((int) (manager.notifyIdOffset + this.travel
							.getTravelId()), manager.successBuilder.build());

					if (isMainRunning) {
						new TravelSaveDialog(TujiApp.getInstance()
								.getCurrentActivity()).showSaved(travel);
					}

				} else {
					if (isMainRunning) {
						manager.uploadWithCallback(travel, shareType, null);
						manager.notificationManager.cancel((int) (manager.notifyIdOffset + this.travel
								.getTravelId()));
					} else {
						// The extras carry the server travel, the share type and the local id to
						// MainActivity when the notification is tapped.
						Intent shareIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("share_travel", travel);
						bundle.putInt("share_type", shareType);
						bundle.putLong("local_id", travelId);
						shareIntent.putExtras(bundle);
						shareIntent.setClass(TujiApp.getInstance(),
								MainActivity.class);
						manager.successBuilder.setOnlyAlertOnce(false);
						// The request code follows the notification id, so each travel keeps its
						// own PendingIntent and extras.
						manager.successBuilder.setContentIntent(PendingIntent
								.getActivity(TujiApp.getInstance(), (int) (manager.notifyIdOffset + this.travel
										.getTravelId()),
										shareIntent,
										PendingIntent.FLAG_UPDATE_CURRENT));
						manager.successBuilder.setAutoCancel(true);
						String msg = "纪念册\"" + this.travel.getTitle() + "\"上传成功";
						manager.successBuilder.setContentTitle(msg);
						String shareFormat = "点击此处，将纪念册\""
								+ this.travel.getTitle() + "\"分享";
						switch (shareType) {
						case 1005:
							shareFormat = shareFormat + "给QQ好友";
							break;
						case 1001:
							shareFormat = shareFormat + "到QQ空间";
							break;
						case 1004:
							shareFormat = shareFormat + "到微博";
							break;
						case 1002:
							shareFormat = shareFormat + "给微信好友";
							break;
						case 1003:
							shareFormat = shareFormat + "到微信朋友圈";
							break;
						}
						manager.successBuilder.setContentText(shareFormat);
						manager.successBuilder.setTicker(shareFormat);
						manager.notificationManager.notify((int) (manager.notifyIdOffset + this.travel
								.getTravelId()), manager.successBuilder.build());
					}
				}
			} catch (Exception ex) {
				// If notifying or sharing throws, this travel's notification is cancelled.
				ex.printStackTrace();
				manager.notificationManager.cancel((int) (manager.notifyIdOffset + this.travel
						.getTravelId()));
			}
		}
	}

	/**
	 * Progress is doneCount as a percent of totalCount, so 3 of 4 gives 75. Once doneCount reaches
	 * totalCount, the travel moves on to prepareScenes.
	 */
	private void updateProgress() {
		synchronized (manager.lock) {
			if (running) {
				if (totalCount > doneCount) {
					ProgressEvent event = new ProgressEvent();
					event.travelId = this.travelId;
					event.progress = 100 * doneCount / totalCount;
					event.status = 0;
					String msg = "旅行\"" + travel.getTitle() + "\"正在上传中...";
					manager.progressBuilder.setContentTitle(msg);
					manager.progressBuilder.setProgress(this.totalCount,
							this.doneCount, false);
					manager.notificationManager.notify((int) (manager.notifyIdOffset + this.travel
							.getTravelId()), manager.progressBuilder.build());
					manager.setChanged();
					manager.notifyObservers(event);
				} else {
					prepareScenes();
				}
			}
		}
	}

	/**
	 * 尝试重新上传
	 * 
	 * @param image
	 */
	private void uploadImage(Image image) {
		synchronized (manager.lock) {
			// Failures are counted before this check, so with 5 images the tenth failure makes
			// failCount 10, which is not below 10, and the upload fails.
			if (failCount < totalCount * 2) {
				executor.submit(new ImageUploadTask(manager,travel, image, this));
			} else {
				Logger.info("uploadFailure:  error times");
				failUpload();
			}
		}
	}

	private void failUpload() {
		synchronized (manager.lock) {
			// shutdownNow tries to stop image uploads still running, and clearing pendingTasks
			// drops every request queued behind this one.
			executor.shutdownNow();
			UploadManager.getInstance().resetExecutor();
			manager.currentTask = null;
			manager.pendingTasks.clear();
			String msg = "纪念册\"" + travel.getTitle() + "\"上传失败";
			manager.failBuilder.setContentTitle(msg);
			manager.failBuilder.setTicker(msg);
			manager.failBuilder.setOnlyAlertOnce(true);
			manager.notificationManager.notify((int) (manager.notifyIdOffset + travel
					.getTravelId()), manager.failBuilder.build());
			running = false;
			ProgressEvent event = new ProgressEvent();
			event.travelId = this.travelId;
			event.progress = 0;
			event.status = 2;
			manager.setChanged();
			manager.notifyObservers(event);
		}
	}

	/**
	 * The first pass resubmits only the first scene image without a positive stored id, counts it
	 * as a failure and returns false; that image's next success reruns the scan.
	 */
	private boolean prepareScenes() {
		for (FootMark footMark : travel.getFootMarks()) {
			for (Scene scene : footMark.getScenes()) {
				DBImageInfo checked = DBImageInfo.get(scene.getImage().getImageId());
				if (checked == null || checked.imageId <= 0) {
					failCount++;
					uploadImage(scene.getImage());
					return false;
				}
			}
		}
		// The second pass copies each stored server id onto the scene's image and its filter
		// image, so the travel JSON refers to server ids.
		for (FootMark footMark : travel.getFootMarks()) {
			for (Scene scene : footMark.getScenes()) {
				long id = scene.getImage().getImageId();
				DBImageInfo imageInfo = DBImageInfo.get(id);
				if (imageInfo != null && imageInfo.imageId > 0) {
					scene.getImage().setImageId(imageInfo.imageId);
					if (scene.getFilterImage() != null) {
						scene.getFilterImage().setImageId(imageInfo.imageId);
					}
				} else {
					failCount++;
					uploadImage(scene.getImage());
					return false;
				}
			}
		}

		// check cover
		Image cover = travel.getCoverImage();
		// The cover takes its server id from the same table, and a background FilterImage of type
		// 2000 is built with that id.
		DBImageInfo imageInfo = DBImageInfo.get(cover.getImageId());
		cover.setImageId(imageInfo.imageId);
		if (travel.getCoverFilterImage() != null) {
			travel.getCoverFilterImage().setImageId(imageInfo.imageId);
		}
		FilterImage bg = new FilterImage();
		bg.setType(2000);
		bg.setImageId(imageInfo.imageId);
		travel.setBackgroudImage(bg);

		uploadTravel();
		return true;
	}

	final void uploadTravel() {
		// Each call, from here or from TravelUploadCallback, uses one of 3 attempts; the fourth
		// call fails the whole upload.
		if (retryCount < 3) {
			retryCount++;
			ApiRequestTask uploadTravel = new ApiRequestTask(HttpMethod.PUT,
					new TravelUploadCallback(this),
					"/travel/v4/travel", TujiApp.getInstance(), 0);
			uploadTravel.addParam("jsonTravel", JsonUtils.toJson(travel));
			uploadTravel.execute();
		} else {
			failUpload();
		}
	}

	@Override
	public void onResponse(Object success, int code, Object msg, Object obj) {
		// Only replies tagged with an Image are image uploads; any other reply is ignored.
		if (obj != null && obj instanceof Image) {
			Image i = (Image) obj;
			// Responses arrive on the executor's threads: counting and recording an id happen
			// together, or a scan could run before another image's id is saved.
			synchronized (manager.lock) {
				try {
					// A reply counts only with status "success", code 50101 and a positive id in
					// msg. Any other reply, or a parse error, is a failure that retries this
					// image.
					if ("success".equals(success.toString())
							&& code == 50101) {
						long id = Long.parseLong(msg.toString());
						if (id > 0) {
							doneCount++;
							DBImageInfo imageInfo = DBImageInfo.getAndCreate(i
									.getImageId());
							// This mapping from local image id to server id is what prepareScenes
							// later reads.
							imageInfo.imageId = id;
							imageInfo.save();
							updateProgress();
						} else {
							failCount++;
							uploadImage(i);
						}
					} else {
						failCount++;
						uploadImage(i);
					}
				} catch (Exception e) {
					failCount++;
					uploadImage(i);
				}
			}
		}

	}
}
