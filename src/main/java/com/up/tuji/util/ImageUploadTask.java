/*
 * Builds the multipart PUT that uploads one local image file as "sceneImage". Its byte size, MD5,
 * width, height, creation time and the current account id go as form fields. The Image is passed
 * to init as the request's tag object, and TravelUploadTask.onResponse uses that tag to tell which
 * image a reply belongs to.
 */
package com.up.tuji.util;

import com.up.tuji.TujiApp;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.HttpRequestTask2;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Travel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ImageUploadTask extends HttpRequestTask2 {
	final UploadManager manager;

	public ImageUploadTask(UploadManager manager,Travel travel,
			Image image, ResponseListener callback) {
		super();
		this.manager=manager;
		String imagePath = manager.getLocalImagePath(travel, image);
		// The MD5 must be computed before getMD5 is read for the form fields.
		manager.computeMd5(image);
		Map<String, File> files = new HashMap<String, File>();
		Map<String, String> params = new HashMap<String, String>();
		File file = new File(imagePath);
		files.put("sceneImage", file);
		params.put("sl_up_file_size", String.valueOf(file.length()));
		params.put("sl_up_file_md5", image.getMD5());
		params.put("sl_up_image_width", String.valueOf(image.getWidth()));
		params.put("sl_up_image_height", String.valueOf(image.getHeight()));
		params.put("sl_up_account_id", String.valueOf(AccountManager
				.getInstance().getUid()));
		params.put("sl_up_image_createtime",
				String.valueOf(image.getCreateTime()));
		init(TujiApp.getInstance(), callback,
				"http://svc.travelapp.example:8080/service/travel/v4/image",
				HttpMethod.PUT, null, files, image, params);
	}
}
