/*
 * Consumes every touch event it receives by returning true, so the view it is attached to never
 * handles them itself.
 */
package com.up.tuji.traveledit;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
	final EditActivity activity;
	
	TouchBlocker(EditActivity editActivity) {
		this.activity = editActivity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 屏蔽触摸操作
		return true;
	}
}
