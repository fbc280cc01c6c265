package com.up.tuji.view.story;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an item in this view
 * has been selected.
 * 此视图中的项目被选定时的回调。
 */
public interface OnItemSelectedListener {
	/**
	 * Callback method to be invoked when an item in this view has been
	 * selected.
	 * 
	 * @param parent
	 *            当前选择的AdapterView
	 * @param view
	 *            此AdapterView内被选择的View
	 * @param position
	 *            当前选择的项目的位置。
	 * @param id
	 *            当前所选项目的行ID。
	 */
	void onItemSelected(AdapterView<?> parent, View view, int position, long id);

	/**
	 * Callback method to be invoked when the selection disappears from this view.
	 * 
	 * @param parent The AdapterView that now contains no selected
	 *        item.
	 */
	void onNothingSelected(AdapterView<?> parent);
}
