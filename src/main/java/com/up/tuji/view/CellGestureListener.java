/*
 * Turns gestures on a puzzle cell into actions. Any scroll on a draggable cell starts a system
 * drag whose local state is the cell itself, which the drag listeners then read. A single tap
 * forwards the cell to the layout's click listener.
 */
package com.up.tuji.view;

import android.content.ClipData;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

class CellGestureListener extends GestureDetector.SimpleOnGestureListener {
	private PuzzleCell cell;
	private View view;
	private boolean draggable;
	final PuzzleLayout layout;

	public CellGestureListener(PuzzleLayout puzzleLayout, PuzzleCell cell,
			View layout, boolean draggable) {
		super();
		this.layout = puzzleLayout;
		this.cell = cell;
		this.view = layout;
		this.draggable = draggable;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean processed = false;
		if (draggable) {
			// The clip carries no data; receivers use the local state (the cell) instead.
			ClipData data = ClipData.newPlainText("", "");
			CellDragShadowBuilder shadowBuilder = new CellDragShadowBuilder(
					layout, view);
			view.startDrag(data, shadowBuilder, cell, 0);
			processed = true;
		}
		// Non-draggable cells return false, leaving the scroll unconsumed.
		return processed;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The click sound plays only when a listener is set, but the tap is consumed either way.
		if (layout.cellClickListener != null) {
			layout.cellClickListener.onCellClick(cell);
			view.playSoundEffect(SoundEffectConstants.CLICK);
		}
		return true;
	}
}
