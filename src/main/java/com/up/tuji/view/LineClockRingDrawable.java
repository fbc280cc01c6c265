/*
 * Draws the clock's ring as a stroked, anti-aliased circle sized from LineAnalogClock's size field
 * at each draw; the face's scale then resizes it along with the hands.
 */
package com.up.tuji.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.up.tuji.util.DensityUtils;

class LineClockRingDrawable extends Drawable {

	final LineAnalogClock clock;
	
	private int strokeWidth = DensityUtils.dpToPx(2.0F);
	private Paint paint = new Paint();
	
	public LineClockRingDrawable(LineAnalogClock clock, int color) {
		this.clock = clock;
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}
	
	@Override
	public void draw(Canvas canvas) {
		int w = clock.size;
		int h = clock.size;
		// Inset by the full stroke width: size 100 px with a 4 px stroke gives an oval from 4 to
		// 96, so the centred stroke covers 2 to 6 px from the border.
		canvas.drawOval(new RectF(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth), paint);
	}

	/**
	 * Alpha requests do not change the paint.
	 */
	@Override
	public void setAlpha(int alpha) {
		
	}

	/**
	 * Colour filter requests do not change the paint.
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
