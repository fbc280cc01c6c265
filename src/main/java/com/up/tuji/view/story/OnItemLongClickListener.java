package com.up.tuji.view.story;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an item in this
 * AdapterView has been clicked and held.
 */
public interface OnItemLongClickListener {

	/**
	 * 当 AdapterView中的项目被长按时， 将调用回调。
	 * 
	 * @param parent The AdapterView where the click happened.
	 *               操作发生的AdapterView。
	 * @param view The view within the AdapterView that was clicked
	 *             在AdapterView中点击的视图
	 * @param position The position of the view in the list
	 *                 列表此视图的位置
	 * @param id The row id of the item that was clicked
	 *           已单击项目的行ID。
	 * @return true if the callback consumed the long click, false otherwise
	 *         如果回调使用 “长按”，则为true；否则为false。
	 */
	boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id);
}
