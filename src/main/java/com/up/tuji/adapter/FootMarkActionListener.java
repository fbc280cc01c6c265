package com.up.tuji.adapter;

/**
 * Told of a tap on a foot mark page: action is the foot mark's index, requestCode says what was
 * tapped (1 edit, 2 a cell of the puzzle, 3 share to a friend, 4 share to moments) and fileIndex
 * the cell.
 */
public interface FootMarkActionListener {
	void onAction(int action, int requestCode, int fileIndex);
}
