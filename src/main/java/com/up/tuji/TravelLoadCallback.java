/*
 * Handles the server reply when StoryActivity loads a travel. A "success" reply whose data parses
 * into a Travel replaces the activity's travel, caches the raw JSON under travelId, applies the
 * theme and refreshes. Any other outcome shows a load-failed toast and closes the activity,
 * including an exception before failed is cleared.
 */
package com.up.tuji;

import android.widget.Toast;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravelCache;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.JsonUtils;

class TravelLoadCallback implements ResponseListener {
    final StoryActivity activity;

    TravelLoadCallback(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object returnCode, int code, Object data, Object sender) {
        boolean failed = true;
        try {
            if ("success".equals(returnCode.toString())) {
                Travel travel = JsonUtils.fromJson(data.toString(), Travel.class);
                if (travel != null) {
                    activity.travel = travel;
                    new DBTravelCache(activity.travelId, data.toString()).save();
                    StoryActivity.applyTheme(activity, true);
                    // failed is cleared after applyTheme but before refreshData, so an exception
                    // from refreshData is only logged and does not close the activity.
                    failed = false;
                    activity.refreshData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (failed) {
            Toast.makeText(activity.context, "加载失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
