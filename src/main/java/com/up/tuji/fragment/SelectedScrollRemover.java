package com.up.tuji.fragment;

import android.widget.AbsListView;

import com.c.a.a.e;

class SelectedScrollRemover implements e {

    final SelectedFragment fragment;

    SelectedScrollRemover(SelectedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes each reported position from the inner adapter, in the order given.
     */
    @Override
    public void a(AbsListView listView, int[] positions) {
        for (int position : positions) {
            fragment.adapter.remove(position);
        }
    }
}
