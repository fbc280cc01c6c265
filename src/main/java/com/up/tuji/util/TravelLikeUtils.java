package com.up.tuji.util;

import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.client.metadata.TravelLike;
import com.up.tuji.db.model.DBSelectedTravel;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;

/**
 * Likes or unlikes a travel for the current account.
 */
public class TravelLikeUtils {

	/**
	 * Flips the like and the count at once, so the caller can redraw straight away, then tells
	 * the server (likeType 0 likes, 1 unlikes). TravelLikeCallback takes the count
	 * the server answers.
	 */
	public static void toggleLike(Travel travel) {
		int likeType;
		if (travel.getTravelLike() == null) {
			TravelLike like = new TravelLike();
			like.setTravelId(travel.getTravelId());
			like.setLikeAccountId(AccountManager.getInstance().getUid());
			like.setCreateTime(System.currentTimeMillis());
			travel.setTravelLike(like);
			travel.setLikeCount(travel.getLikeCount() + 1);
			likeType = 0;
		} else {
			travel.setTravelLike(null);
			travel.setLikeCount(travel.getLikeCount() - 1);
			likeType = 1;
		}
		// The Selected tab reads the like back from its stored row when a story closes; the row
		// keeps the view count the story added.
		DBSelectedTravel row = DBSelectedTravel.load(travel.getTravelId());
		if (row != null) {
			DBSelectedTravel liked = new DBSelectedTravel(travel);
			liked.setViewedCount(row.getViewedCount());
			liked.save();
		}
		ApiRequestTask task = new ApiRequestTask(HttpMethod.POST,
				new TravelLikeCallback(), "/travel/v4/like",
				TujiApp.getInstance(), travel);
		task.addParam("travelId", travel.getTravelId());
		task.addParam("likeType", likeType);
		task.execute();
	}
}
