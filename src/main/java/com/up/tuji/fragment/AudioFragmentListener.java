/*
 * Listens for the result of a travel operation for AudioFragment. On failure it restores the
 * travel's audio from the fragment's saved audio. On success it notifies the fragment's listener,
 * if one is set, and then navigates back.
 */
package com.up.tuji.fragment;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.TravelCallback;

class AudioFragmentListener implements TravelCallback {

    final AudioFragment fragment;

    AudioFragmentListener(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        fragment.travel.setAudio(fragment.audio);
    }

    @Override
    public void onSuccess(Travel result) {
        if (fragment.listener != null) {
            fragment.listener.onTravelSelected(result);
        }
        fragment.goBack();
    }
}
