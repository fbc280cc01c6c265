/*
 * Handles drag events on one puzzle cell's cover view. The target cell comes from the view's tag,
 * which PuzzleLayout.layoutCells sets. While a drag hovers over the cover, the cover is tinted and
 * the layout's swap button is toggled. On a drop, the cell either trades scenes with another
 * dragged cell or takes a scene dragged in from a list holder.
 */
package com.up.tuji.view;

import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;

import com.up.taghere.domain.metadata.Scene;
import com.up.tuji.adapter.MarkViewHolder;

class CellDragListener implements View.OnDragListener {
	final PuzzleLayout layout;

	CellDragListener(PuzzleLayout puzzleLayout) {
		this.layout = puzzleLayout;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		try {
			Object localState = event.getLocalState();
			PuzzleCell va = (PuzzleCell) v.getTag();
			View coverView = va.coverView;
			// True for anything other than a list holder, including a PuzzleCell, so the swap
			// button is shown on enter only for list-holder drags.
			boolean externalDrop = !(localState instanceof MarkViewHolder);
			// Events for a cell dragged over its own cover are ignored, so that cover is never
			// tinted.
			boolean selfDrop = va.equals(localState);
			if (!selfDrop) {
				switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					coverView.setBackgroundColor(Color.TRANSPARENT);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					coverView.setBackgroundColor(Color.TRANSPARENT);
					layout.hideSwapButton();
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					coverView.setBackgroundColor(layout.hoverColor);
					if (!externalDrop) {
						layout.showSwapButton();
					}
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					coverView.setBackgroundColor(Color.TRANSPARENT);
					layout.hideSwapButton();
					break;
				case DragEvent.ACTION_DROP:
					// Cell onto cell: each scene takes the other cell's index before the scenes
					// are reassigned. For example, cells 0 and 2 trade scenes, and the scene
					// indices become 2 and 0.
					if (localState instanceof PuzzleCell) {
						PuzzleCell vb = (PuzzleCell) event.getLocalState();
						Scene sa = vb.getScene();
						Scene sb = va.scene;
						sa.setPuzzleIndex(va.getIndex());
						sb.setPuzzleIndex(vb.getIndex());
						vb.setScene(sb);
						va.setScene(sa);
					} else if (localState instanceof MarkViewHolder) {
						MarkViewHolder holder = (MarkViewHolder) localState;
						Scene sa = va.scene;
						// An index of -1 makes PuzzleLayout's sync leave this scene out of the
						// puzzle.
						sa.setPuzzleIndex(-1);
						Scene sb = holder.scene;
						sb.setPuzzleIndex(va.getIndex());
						va.setScene(sb);
						holder.adapter.notifyDataSetChanged();
					}
					coverView.setBackgroundColor(Color.TRANSPARENT);
					if (layout.dropListener != null) {
						layout.dropListener.onDrop(v, localState);
					}
					layout.hideSwapButton();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true for every event keeps this view receiving the rest of the drag.
		return true;
	}
}
