/*
 * Gesture listener for FilterActivity that keeps every SimpleOnGestureListener default, so it
 * handles no gesture itself.
 */
package com.up.tuji;

import android.view.GestureDetector;

class FilterGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FilterActivity activity;

    FilterGestureListener(FilterActivity activity) {
        this.activity = activity;
    }
}
