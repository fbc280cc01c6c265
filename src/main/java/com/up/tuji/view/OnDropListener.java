/*
 * Told after a drop on a cell or the layout target, receiving that view and the drag's local
 * state.
 */
package com.up.tuji.view;

import android.view.View;

public interface OnDropListener {
	void onDrop(View targetView,Object data);
}
