/*
 * Receives an address resolved in the background and writes it into a recycled foot-mark row. It
 * writes only when the row still shows the foot mark the lookup was started for.
 */
package com.up.tuji.traveledit;

import android.text.TextUtils;

import com.up.tuji.util.AddressCallback;
import com.up.tuji.client.metadata.FootMark;

class AddressLoadCallback implements AddressCallback {
	final TravelEditAdapter adapter;
	final FootMarkViewHolder holder;

	AddressLoadCallback(TravelEditAdapter adapter,
			FootMarkViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onResult(String address, Object data) {
		// Empty results and results whose data is not a FootMark are ignored.
		if (!TextUtils.isEmpty(address)) {
			if (data != null && data instanceof FootMark) {
				// Rows are reused as the grid scrolls, so comparing ids keeps a late result from
				// overwriting a different foot mark's address.
				if (holder.footMark.getFootMarkId() == ((FootMark) data)
						.getFootMarkId()) {
					holder.footMark.setAddress(address);
					holder.addressView.setText(address);
				}
			}
		}
	}

}
