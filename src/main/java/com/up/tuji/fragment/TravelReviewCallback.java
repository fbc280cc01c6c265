/*
 * Handles the reply to a review request for one travel. The loading dialog closes first. On
 * success with code 60010 it sets the travel's review status to 1 and saves it. It then refreshes
 * the list and resets the main activity's right panel.
 */
package com.up.tuji.fragment;

import com.up.tuji.MainActivity;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBCloudTravel;
import com.up.tuji.net.ResponseListener;

class TravelReviewCallback implements ResponseListener
{
    final MineFragment owner;
    final Travel travel;

    TravelReviewCallback(MineFragment owner, Travel travel)
    {
        this.owner = owner;
        this.travel = travel;
    }

    @Override
    public void onResponse(Object result, int code, Object data, Object reason)
    {
        // Dismissed before the result is checked, so the dialog closes on every reply.
        owner.loadingDialog.dismiss();
        try {

            if ("success".equals(result.toString()) && code == 60010) {
                travel.setReviewStatus(1);
                new DBCloudTravel(travel).save();
                owner.adapter.notifyDataSetChanged();
                // Casts the host to MainActivity; any exception here is caught below.
                MainActivity activity = (MainActivity) owner.getActivity();
                activity.resetRightPanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
