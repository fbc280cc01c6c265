/*
 * Posted task that, when run, calls refreshMainProcess on the TujiApp instance.
 */
package com.up.tuji;

class TujiRefreshRunnable implements Runnable {
    final TActivity activity;

    TujiRefreshRunnable(TActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TujiApp.getInstance().refreshMainProcess();
    }
}
