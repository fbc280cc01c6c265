package com.up.tuji.fragment;

import com.up.tuji.util.TravelCache;
import com.up.tuji.util.TravelCallback;
import com.up.tuji.client.metadata.Travel;

class SelectedDataCallback implements TravelCallback {

    final SelectedFragment fragment;

    SelectedDataCallback(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {

    }

    /**
     * The list is reloaded from TravelCache, not from DBSelectedTravel. On failure the list stays
     * as it was.
     */
    @Override
    public void onSuccess(Travel result) {
        fragment.travels = TravelCache.getInstance().getTravels();
        fragment.adapter.setTravels(fragment.travels);
    }
}
