package com.up.tuji.view;

import android.text.TextUtils;

import com.up.tuji.util.AddressCallback;

/**
 * Writes a resolved travel address into the watermark text that waits for it.
 */
class AddressTextCallback implements AddressCallback {
	final WaterMarkView view;
	final WaterMarkTextView textView;

	AddressTextCallback(WaterMarkView view, WaterMarkTextView textView) {
		this.view = view;
		this.textView = textView;
	}

	@Override
	public void onResult(String address, Object data) {
		if (!TextUtils.isEmpty(address)) {
			view.travel.setAddress(address);
			textView.setText(address);
		}
	}
}
