/*
 * Deferred task posted by DistrictDialogClickListener; when run, it starts the reorganize step on
 * that listener's DistrictActivity.
 */
package com.up.tuji;

class DistrictDialogRetryRunnable implements Runnable {
    final DistrictDialogClickListener owner;

    DistrictDialogRetryRunnable(DistrictDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.startReorganize();
    }
}
