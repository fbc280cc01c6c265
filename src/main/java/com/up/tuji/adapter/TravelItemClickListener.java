/*
 * Passes a tap on a travel row to the adapter's listener with the row position, action code and
 * holder. The listener is read at click time, so a later setListener still applies; with no
 * listener the tap is ignored.
 */
package com.up.tuji.adapter;

import android.view.View;

class TravelItemClickListener implements View.OnClickListener {
	final TravelAdapter2 adapter;
	private TravelViewHolder3 holder;
	private int action;
	private int position;

	public TravelItemClickListener(TravelAdapter2 adapter,
			TravelViewHolder3 holder, int position, int action) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.action = action;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(view, position, action, holder);
		}
	}
}
