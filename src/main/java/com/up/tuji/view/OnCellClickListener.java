/*
 * Called by CellGestureListener with the cell that received a single tap.
 */
package com.up.tuji.view;

public interface OnCellClickListener {
	void onCellClick(PuzzleCell cell);	
}
