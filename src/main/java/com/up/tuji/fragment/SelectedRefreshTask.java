/*
 * Starts the pull-to-refresh indicator on SelectedFragment's list, which leads into its onRefresh
 * request.
 */
package com.up.tuji.fragment;

class SelectedRefreshTask implements Runnable {

    final SelectedFragment fragment;

    SelectedRefreshTask(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefresh.setRefreshing();
    }
}
