package com.up.tuji.util;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.up.taghere.domain.metadata.Travel;
import com.up.tuji.db.model.DBSharedTravel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shares the travels of the old travel screen to WeChat, as a link to the travel's page on the
 * server. The server takes the travel first; startUpload then sends its photos, records the local
 * travel as shared (DBSharedTravel, so a later share reuses the server travel) and shares it.
 */
public class ShareManager {

	static final String SERVICE_URL = "http://svc.example:8080/AppSvc/service";

	private static ShareManager instance = null;

	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	private final Set<Long> uploading = Collections.synchronizedSet(new HashSet<Long>());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * True while the photos of this local travel are being sent.
	 */
	public boolean isUploading(long travelId) {
		return uploading.contains(travelId);
	}

	/**
	 * Sends the photos of the travel the server has just taken, one after another off the UI
	 * thread; once all have arrived, the local travel is recorded as shared and shared.
	 */
	public void startUpload(Travel travel, boolean timeLine, long localTravelId) {
		uploading.add(localTravelId);
		executor.execute(new SceneUploadRunnable(this, travel, timeLine, localTravelId));
	}

	final void finishUpload(Travel travel, boolean timeLine, long localTravelId,
			boolean succeeded) {
		if (succeeded) {
			new DBSharedTravel(localTravelId, travel).save();
			shareToWeixin(travel, timeLine);
		}
		uploading.remove(localTravelId);
	}

	/**
	 * Shares the server travel to WeChat friends, or to moments with timeLine. False when the
	 * travel has no server id or uuid to link to.
	 */
	public boolean shareToWeixin(Travel travel, boolean timeLine) {
		if (travel.getTravelId() <= 0 || TextUtils.isEmpty(travel.getUuid())) {
			return false;
		}
		String url = SERVICE_URL + "/travel/share?travelId=" + travel.getTravelId() + "&uuid="
				+ travel.getUuid();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(travel.getTitle());
		sp.setText(travel.getDescription());
		sp.setUrl(url);
		Platform platform = ShareSDK.getPlatform(timeLine ? WechatMoments.NAME : Wechat.NAME);
		platform.share(sp);
		return true;
	}
}
