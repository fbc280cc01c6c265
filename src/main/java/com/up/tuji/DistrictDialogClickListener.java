/*
 * Whichever dialog button is pressed, schedules DistrictDialogRetryRunnable 100 ms later on a
 * Handler bound to the current thread's looper, which then calls startReorganize.
 */
package com.up.tuji;

import android.content.DialogInterface;
import android.os.Handler;

class DistrictDialogClickListener implements DialogInterface.OnClickListener {
    final DistrictActivity activity;

    DistrictDialogClickListener(DistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Handler().postDelayed(new DistrictDialogRetryRunnable(this), 100);
    }
}
