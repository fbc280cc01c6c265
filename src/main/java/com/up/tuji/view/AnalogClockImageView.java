/*
 * Installs an anti-aliasing draw filter on the canvas before the standard image drawing, so the
 * image is drawn with smoothed edges. The clock reference is only stored.
 */
package com.up.tuji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

class AnalogClockImageView extends ImageView {

	final AnalogClock clock;
	/**
	 * Clears no paint flags and sets the anti-alias flag on every paint used while drawing through
	 * the canvas.
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

	public AnalogClockImageView(AnalogClock clock, Context context) {
		super(context);
		this.clock = clock;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The filter is set before the superclass draws, so the image itself is drawn through it.
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}

}
