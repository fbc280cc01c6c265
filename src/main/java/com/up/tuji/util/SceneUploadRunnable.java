/*
 * Sends a travel's scene photos from ShareManager's single-thread executor, running each request
 * directly on this thread in foot-mark order. The same object is every request's listener, so a
 * failed answer clears the shared succeeded flag, and the scenes after that point are skipped.
 * finishUpload is called once, after both loops, with the final flag.
 */
package com.up.tuji.util;

import com.up.taghere.domain.metadata.FootMark;
import com.up.taghere.domain.metadata.Scene;
import com.up.taghere.domain.metadata.Travel;
import com.up.tuji.TujiApp;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.HttpRequestTask2;
import com.up.tuji.net.ResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends each photo of a travel the server has taken: a multipart PUT of the scene (as JSON) and its
 * image file, named by the scene's uuid. Scenes whose url is no file on the phone are skipped.
 */
class SceneUploadRunnable implements Runnable, ResponseListener {
	final ShareManager manager;
	final Travel travel;
	final boolean timeLine;
	final long localTravelId;
	private boolean succeeded = true;

	SceneUploadRunnable(ShareManager manager, Travel travel, boolean timeLine,
			long localTravelId) {
		this.manager = manager;
		this.travel = travel;
		this.timeLine = timeLine;
		this.localTravelId = localTravelId;
	}

	@Override
	public void run() {
		for (FootMark footMark : travel.getFootMarks()) {
			for (Scene scene : footMark.getScenes()) {
				File file = scene.getUrl() != null ? new File(scene.getUrl()) : null;
				// The flag is checked before each request, so after one failure the loops still
				// run to the end but send nothing more.
				if (succeeded && file != null && file.isFile()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonScene", JsonUtils.toJson(scene));
					Map<String, File> files = new HashMap<String, File>();
					files.put("sceneImage", file);
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("sl_up_scene_id", String.valueOf(scene.getSceneId()));
					headers.put("sl_up_file_uuid", scene.getUuid());
					headers.put("sl_up_file_size", String.valueOf(file.length()));
					// run() is called rather than executed, so each request runs on this worker
					// thread, one after another.
					new HttpRequestTask2(TujiApp.getInstance(), this, ShareManager.SERVICE_URL
							+ "/travel/scene", HttpMethod.PUT, params, files, scene, headers).run();
				}
			}
		}
		manager.finishUpload(travel, timeLine, localTravelId, succeeded);
	}

	@Override
	public void onResponse(Object sender, int statusCode, Object response, Object userData) {
		// Any sender other than "success" marks the whole upload failed; nothing sets the flag
		// back to true.
		if (!"success".equals(sender)) {
			succeeded = false;
		}
	}
}
