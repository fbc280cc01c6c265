/*
 * Start-button handler. It records the activity's last district and the importing flag on the
 * shared TravelManager, disables the given view so it cannot be clicked again, and moves to the
 * main screen.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.util.TravelManager;

class StartClickListener implements View.OnClickListener {
    final InitialActivity activity;
    final View view;
    StartClickListener(InitialActivity _activity, final View _view) {
        this.activity = _activity;
        this.view = _view;
    }
    public void onClick(View v) {
        TravelManager.getInstance().setDistrict(activity.lastDistrict);
        TravelManager.getInstance().setImporting(true);
        view.setEnabled(false);
        activity.goToMain();
    }
}
