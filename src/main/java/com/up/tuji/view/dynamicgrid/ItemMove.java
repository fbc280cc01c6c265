package com.up.tuji.view.dynamicgrid;

/**
 * One step of a reorder, in positions after the change, for DynamicGridView to animate. type 0:
 * the item now at to came from from, and the items between shifted one cell towards from. type 1:
 * a row was removed, so the items from from on (up to to, or to the end when to is -1) moved up
 * one row. type 2: a row was added, so those items moved down one row. delay is in ms.
 */
public class ItemMove {
	public final int from;
	public final int to;
	public final int type;
	public final int delay;

	public ItemMove(int from, int to, int type) {
		this(from, to, type, 0);
	}

	public ItemMove(int from, int to, int type, int delay) {
		this.from = from;
		this.to = to;
		this.type = type;
		this.delay = delay;
	}
}
