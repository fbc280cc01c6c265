/*
 * On the OK click of the delete dialog, posts SelectedConfirmRunnable 100 ms later on this
 * thread's looper, which then runs SelectedFragment.openTravelDetail.
 */
package com.up.tuji.fragment;

import android.content.DialogInterface;
import android.os.Handler;

class SelectedConfirmListener implements DialogInterface.OnClickListener {

    final SelectedFragment fragment;

    SelectedConfirmListener(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Handler().postDelayed(new SelectedConfirmRunnable(this), 100);
    }
}
