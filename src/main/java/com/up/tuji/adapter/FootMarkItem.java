/*
 * One row of the footmark list, either a date header or a footmark; a new item starts as a
 * footmark.
 */
package com.up.tuji.adapter;

import com.up.tuji.client.metadata.FootMark;

import java.util.ArrayList;
import java.util.List;

public class FootMarkItem {
	public static final int TYPE_DATE = 0;
	public static final int TYPE_FOOTMARK = 1;
	public FootMark footMark;
	public long time;
	public int type;
	public int index;
	/**
	 * Filled only on date headers, with every footmark of that day.
	 */
	public List<FootMark> marks;

	FootMarkAdapter adapter;

	public FootMarkItem(FootMarkAdapter adapter) {
		this.adapter = adapter;
		this.type = TYPE_FOOTMARK;
		this.marks = new ArrayList<FootMark>();
	}
}
