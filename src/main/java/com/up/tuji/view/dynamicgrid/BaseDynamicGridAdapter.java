package com.up.tuji.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a DynamicGridView. Every item gets a stable id, so the grid can follow the dragged
 * item and the moved cells across a reorder. Subclasses that add or remove items of data
 * themselves report them through onItemAdded/onItemRemoved.
 */
public abstract class BaseDynamicGridAdapter<T> extends BaseAdapter {
	public final Context context;
	protected int columnCount;
	protected List<T> data = new ArrayList<T>();
	private final Map<T, Long> ids = new HashMap<T, Long>();
	private long nextId;

	public BaseDynamicGridAdapter(Context context, int columnCount) {
		this.context = context;
		this.columnCount = columnCount;
	}

	public Context getContext() {
		return context;
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Shows the given list itself, not a copy: reorders change the caller's list.
	 */
	public void setData(List<T> data) {
		this.data = data;
		ids.clear();
		for (T item : data) {
			onItemAdded(item);
		}
		notifyDataSetChanged();
	}

	public void onItemAdded(T item) {
		ids.put(item, nextId++);
	}

	public void onItemRemoved(T item) {
		ids.remove(item);
	}

	/**
	 * Moves the item at from to to and returns the steps to animate, or null to refuse the move.
	 */
	public List<ItemMove> moveItem(int from, int to) {
		DynamicGridUtils.reorder(data, from, to);
		notifyDataSetChanged();
		List<ItemMove> moves = new ArrayList<ItemMove>();
		moves.add(new ItemMove(from, to, 0));
		return moves;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		Long id = ids.get(getItem(position));
		return id == null ? -1 : id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
