package com.up.tuji.view;

import android.view.View;

/**
 * Shadow of a cell dragged across the puzzle board: the cell's own picture.
 */
class CellDragShadowBuilder extends View.DragShadowBuilder {
	final PuzzleLayout layout;

	CellDragShadowBuilder(PuzzleLayout puzzleLayout, View view) {
		super(view);
		this.layout = puzzleLayout;
	}
}
