/*
 * Base row holder with the root view and its current list position.
 */
package com.up.tuji.adapter;

import android.view.View;

public class ViewHolder {

	public View view;
	public int position;
	FootMarkAdapter adapter;

	public ViewHolder(FootMarkAdapter adapter) {
		this.adapter = adapter;
	}
}
