/*
 * Theme download listener for StoryActivity: a successful download hides the loading view and
 * re-applies the theme style, while progress, failure and completion are ignored.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.util.ThemeDownloadListener;

class StoryAudioListener implements ThemeDownloadListener {
    final StoryActivity activity;

    StoryAudioListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadSucceeded(String fileId, long size) {
        activity.loadingView.setVisibility(View.GONE);
        activity.refreshThemeStyle();
    }

    @Override
    public void onProgress(long size) {

    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onComplete() {

    }
}
