/*
 * Receives the share upload outcome for SelectedFragment. All three callbacks are empty, so
 * completion, failure and cancel leave the fragment unchanged.
 */
package com.up.tuji.fragment;

import com.up.tuji.util.ShareCallback;

class SelectedRequestCallback implements ShareCallback {

    final SelectedFragment fragment;

    SelectedRequestCallback(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onCancel() {

    }
}
