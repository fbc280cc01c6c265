/*
 * BaseAdapter base holding one public OnItemActionListener that subclasses notify on item clicks.
 */
package com.up.tuji.adapter;

import android.widget.BaseAdapter;

public abstract class TujiBaseAdapter extends BaseAdapter {
    public OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
