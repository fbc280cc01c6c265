package com.up.tuji.adapter;

import android.widget.BaseAdapter;

import com.up.taghere.domain.metadata.Scene;

/**
 * A scene of the foot mark editor's strip, carried as the local state of its drag onto the puzzle
 * board; the board refreshes the strip's adapter after a drop.
 */
public class MarkViewHolder {
	public Scene scene;
	public BaseAdapter adapter;
}
