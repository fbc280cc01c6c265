package com.up.tuji.view.story;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an item in this
 * AdapterView has been clicked.
 */
public interface OnItemClickListener {

	/**
	 * 当该AdapterView中的项目被单击时，将调用回调。
	 * 
	 * @param parent 其中已单击项目的AdapterView。
	 * @param view 在AdapterView中单击的视图。
	 * @param position 视图在适配器中的位置。
	 * @param id 被单击项目的行ID。
	 */
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
