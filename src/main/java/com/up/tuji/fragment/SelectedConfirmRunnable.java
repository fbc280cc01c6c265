/*
 * Runs openTravelDetail on the fragment held by the confirm listener, deleting the currently
 * selected travel.
 */
package com.up.tuji.fragment;

class SelectedConfirmRunnable implements Runnable {

    final SelectedConfirmListener confirmListener;

    SelectedConfirmRunnable(SelectedConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.fragment.openTravelDetail();
    }
}
