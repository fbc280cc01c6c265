/*
 * On any tap in the filter list, re-renders the image with the adapter's currently selected filter
 * type; the result follows the adapter's selection, not the clicked position i.
 */
package com.up.tuji;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterActivity activity;

    FilterItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FilterActivity.loadFilteredImage(activity, activity.filterAdapter.getSelectedFilterType());
    }
}
