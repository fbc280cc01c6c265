package com.up.tuji.util;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.net.ResponseListener;

/**
 * 60030 liked or unliked, 60032 already liked: the answer carries the travel's like count, which
 * replaces the one counted on the phone. The tag is the travel.
 */
class TravelLikeCallback implements ResponseListener {

	@Override
	public void onResponse(Object success, int code, Object msg, Object obj) {
		if ("success".equals(success.toString())
				&& (code == 60030 || code == 60032)) {
			Travel result = JsonUtils.fromJson((String) msg, Travel.class);
			if (result != null) {
				((Travel) obj).setLikeCount(result.getLikeCount());
			}
		}
	}
}
