/*
 * Installs an anti-aliasing draw filter before the standard image drawing; LineAnalogClock uses it
 * for its hands, whose layouts are rotated, so their edges are drawn smoothed.
 */
package com.up.tuji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

class LineClockImageView extends ImageView {

	final LineAnalogClock clock;
	/**
	 * Clears no paint flags and sets the anti-alias flag on every paint drawn through the canvas.
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

	public LineClockImageView(LineAnalogClock clock, Context context) {
		super(context);
		this.clock = clock;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}

}
