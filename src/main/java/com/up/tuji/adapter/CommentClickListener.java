/*
 * Forwards a click on an end item to the story adapter's item listener, tagged with the item's
 * bound position, and does nothing while no listener is set.
 */
package com.up.tuji.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class CommentClickListener implements OnClickListener {

	final TravelStoryAdapter adapter;
	final EndViewHolder item;
	final int position;

	CommentClickListener(TravelStoryAdapter travelStoryAdapter,
			EndViewHolder v, int p) {
		adapter = travelStoryAdapter;
		item = v;
		position = p;
	}

	@Override
	public void onClick(View v) {
		// Reports code 3 with the comment button.
		if (adapter.listener != null)
			adapter.listener.onItemClick(item.commentButton, position,
					3, null);
	}
}
