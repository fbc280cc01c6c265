package com.up.tuji.fragment;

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
     * The deleted travel leaves the selected list. On failure the list stays as it was.
     */
    @Override
    public void onSuccess(Travel result) {
        fragment.travels.remove(fragment.adapter.getTravel(fragment.selectedIndex));
        fragment.adapter.setTravels(fragment.travels);
    }
}
