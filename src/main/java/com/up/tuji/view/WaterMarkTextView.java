package com.up.tuji.view;

import android.content.Context;
import android.widget.TextView;

import com.up.taghere.domain.metadata.watermark.WmText;

/**
 * One text line of a WaterMarkView, with the watermark text it shows.
 */
class WaterMarkTextView extends TextView {
	final WaterMarkView waterMarkView;
	private final WmText wmText;

	WaterMarkTextView(WaterMarkView view, Context context, WmText text) {
		super(context);
		this.waterMarkView = view;
		this.wmText = text;
	}

	WmText getWmText() {
		return wmText;
	}
}
