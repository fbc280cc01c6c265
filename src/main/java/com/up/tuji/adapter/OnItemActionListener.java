/*
 * Callback for item clicks, passing the clicked view, its position, a category number and the
 * item.
 */
package com.up.tuji.adapter;

import android.view.View;

public interface OnItemActionListener {
    public void onItemClick(View view, int position, int category, Object item);
}
