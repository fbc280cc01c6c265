/*
 * After AnimateDismissAdapter finishes its dismiss animation, removes each reported position from
 * SelectedFragment's inner adapter, in the order the positions array gives them.
 */
package com.up.tuji.fragment;

import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

class SelectedScrollRemover implements OnDismissCallback {

    final SelectedFragment fragment;

    SelectedScrollRemover(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(AbsListView listView, int[] positions) {
        for (int position : positions) {
            fragment.adapter.remove(position);
        }
    }
}
