/*
 * Finishes FilterActivity when the travel callback reports success: the returned Travel goes into
 * the result Intent under the key "travel", with RESULT_OK. On failure nothing happens and the
 * activity stays open.
 */
package com.up.tuji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.TravelCallback;

class FilterTravelCallback implements TravelCallback {
    final FilterActivity activity;

    FilterTravelCallback(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Travel travel) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // putSerializable needs Travel to be Serializable; the receiver reads it back with the
        // same "travel" key.
        bundle.putSerializable("travel", travel);
        data.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure() {

    }
}
