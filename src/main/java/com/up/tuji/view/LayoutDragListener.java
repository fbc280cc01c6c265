/*
 * Handles drags over the layout's full-size drop target, used to add a scene from a list. Only
 * list-holder drags are handled, and only while the layout has fewer than three cells. Entering
 * highlights the background and shows the add button. A drop gives the scene the next puzzle index
 * and rebuilds the layout.
 */
package com.up.tuji.view;

import android.view.DragEvent;
import android.view.View;

import com.up.tuji.adapter.MarkViewHolder;

class LayoutDragListener implements View.OnDragListener {
	final PuzzleLayout layout;

	LayoutDragListener(PuzzleLayout puzzleLayout) {
		this.layout = puzzleLayout;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		try {
			Object localState = event.getLocalState();
			// A null cellViews means no puzzle has been built, which counts as zero cells.
			if (localState instanceof MarkViewHolder
					&& (layout.cellViews == null || layout.cellViews.length < 3)) {
				switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					layout.backgroundView.setBackgroundColor(layout.emptyColor);
					layout.hideAddButton();
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					layout.backgroundView
							.setBackgroundColor(layout.highlightColor);
					layout.showAddButton();
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					layout.backgroundView.setBackgroundColor(layout.emptyColor);
					layout.hideAddButton();
					break;
				case DragEvent.ACTION_DROP:
					MarkViewHolder holder = (MarkViewHolder) localState;
					// The new index is the current cell count, so the scene is placed last. For
					// example, with 2 cells the scene gets index 2; with none it gets 0.
					holder.scene.setPuzzleIndex(layout.cellViews == null ? 0
							: layout.cellViews.length);
					holder.adapter.notifyDataSetChanged();
					// refresh replaces every child, including this drop target and backgroundView,
					// so the next line colours the new background.
					layout.refresh();//重新生成布局或者设定现有布局中格子的图片
					layout.backgroundView.setBackgroundColor(layout.emptyColor);
					if (layout.dropListener != null) {
						layout.dropListener.onDrop(v, localState);
					}
					layout.hideAddButton();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
