/*
 * Starts uploading the images of the manager's current task. It gathers them with prepareImages
 * and creates one TravelUploadTask that tracks the whole travel. It then submits an
 * ImageUploadTask for each image without a server id and counts the rest as done at once.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.db.model.DBImageInfo;

import java.util.List;

class ImageUploadRunnable implements Runnable {
	final UploadManager manager;

	ImageUploadRunnable(UploadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		List<Image> uploadImages = manager.prepareImages(
				manager.currentTask.activity, manager.currentTask.travel,
				manager.currentTask.shareType);

		TravelUploadTask travelUploadTask = new TravelUploadTask(manager,
				manager.currentTask.travel, manager.executor,
				manager.currentTask.shareType, uploadImages.size());

		// 上传图片
		for (Image image : uploadImages) {
			DBImageInfo imageInfo = DBImageInfo.getAndCreate(image.getImageId());
			// A stored id of zero or less means the image has no server id yet. For example, 4
			// images with 1 already stored start at doneCount 1, which is 25 percent.
			if (imageInfo.imageId <= 0) {
				// The executor is checked under manager.lock because failUpload shuts it down and
				// resets it under the same lock.
				synchronized (manager.lock) {
					if (manager.executor != null
							&& !manager.executor.isShutdown()) {
						manager.executor.submit(new ImageUploadTask(manager,
								manager.currentTask.travel, image,
								travelUploadTask));
					}
				}
			} else {
				travelUploadTask.onImageDone();
			}
		}
	}
}
