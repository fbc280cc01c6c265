package com.up.tuji.view;

/**
 * Told when any text of a WaterMarkView is tapped.
 */
public interface OnTextClickListener {
	void onTextClick();
}
