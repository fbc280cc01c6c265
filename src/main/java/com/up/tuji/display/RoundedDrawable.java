/*
 * Draws a bitmap into a rounded rectangle inset from its bounds. The shader paints the bitmap's
 * pixels wherever the rounded rect is filled. onBoundsChange recomputes the rect, and alpha and
 * colour filter go straight to the shared paint.
 */
package com.up.tuji.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A {@link Drawable} that draws a bitmap inside a rounded-corner rectangle,
 * inset from its bounds by a margin.
 */
public class RoundedDrawable extends Drawable {
	protected final BitmapShader shader;
	protected final RectF rect;
	protected final Paint paint;
	protected final int margin;
	protected final float radius;

	public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {

		rect = new RectF();
		radius = cornerRadius;
		this.margin = margin;

		// CLAMP repeats the edge pixels wherever the rect reaches past the bitmap; the shader is
		// anchored at the canvas origin, not at the margin.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public int getOpacity() {
		// Translucent because the rounded corners and margin are left unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// For example, bounds of 100×80 with a margin of 4 give the rect (4, 4, 96, 76); only
		// width and height are used, so bounds.left and top are ignored.
		rect.set(margin, margin, bounds.width() - margin, bounds.height()
				- margin);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
