package com.common.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the developer's shared list-adapter base (com.common.adapter, not a public
 * library): a BaseAdapter over a list of items. Each change to the list notifies the adapter's
 * observers. Subclasses give the row views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	public T get(int position) {
		return items.get(position);
	}

	public void add(T item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addAll(List<? extends T> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public T remove(int position) {
		T item = items.remove(position);
		notifyDataSetChanged();
		return item;
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
}
