/*
 * ShareCallback for StoryActivity whose completion, failure and cancel callbacks all do nothing,
 * so a share result leaves the activity unchanged.
 */
package com.up.tuji;

import com.up.tuji.util.ShareCallback;

class StoryEmptyListener implements ShareCallback {
    final StoryActivity activity;

    StoryEmptyListener(StoryActivity activity) {
        this.activity = activity;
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
