package com.up.tuji.view.partical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.up.tuji.util.ThemeConfig;

import java.util.List;
import java.util.Random;

/**
 * Falling particles (snow, petals, leaves) drawn from the theme's materials. Each of the theme's
 * particalQuantity particles falls at up to particalSpeedY px/s, drifts sideways at up to
 * particalSpeedX px/s and turns at up to particalRotationSpeed degrees/s; one that leaves the
 * bottom comes back above the top at a random place.
 */
public class ParticalView extends View {
	private final Random random = new Random();
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private List<Bitmap> bitmaps;
	private int speedX, speedY, rotationSpeed;
	private int[] kind;
	private float[] x, y, angle;
	/**
	 * Per particle: fall in 0.5..1 of speedY, drift and turn in -1..1 of speedX and rotationSpeed.
	 */
	private float[] fall, drift, turn;
	private boolean placed;
	private long lastFrame;

	public ParticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setThemeConfig(ThemeConfig theme) {
		bitmaps = theme.getParticalBitmaps();
		speedX = theme.getParticalSpeedX();
		speedY = theme.getParticalSpeedY();
		rotationSpeed = theme.getParticalRotationSpeed();
		int count = bitmaps == null || bitmaps.isEmpty() ? 0 : theme.getParticalQuantity();
		kind = new int[count];
		x = new float[count];
		y = new float[count];
		angle = new float[count];
		fall = new float[count];
		drift = new float[count];
		turn = new float[count];
		for (int i = 0; i < count; i++) {
			kind[i] = random.nextInt(bitmaps.size());
			angle[i] = random.nextFloat() * 360;
			fall[i] = 0.5f + random.nextFloat() / 2;
			drift[i] = random.nextFloat() * 2 - 1;
			turn[i] = random.nextFloat() * 2 - 1;
		}
		placed = false;
		lastFrame = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (kind == null || kind.length == 0 || width == 0 || height == 0) {
			return;
		}
		if (!placed) {
			// Spread over the whole view at first, so the screen does not start empty.
			for (int i = 0; i < kind.length; i++) {
				x[i] = random.nextFloat() * width;
				y[i] = random.nextFloat() * height;
			}
			placed = true;
		}
		long now = SystemClock.uptimeMillis();
		// At most 0.1 s per frame, so a pause does not make the particles jump.
		float seconds = lastFrame == 0 ? 0 : Math.min(0.1f, (now - lastFrame) / 1000f);
		lastFrame = now;
		for (int i = 0; i < kind.length; i++) {
			Bitmap bitmap = bitmaps.get(kind[i]);
			y[i] += speedY * fall[i] * seconds;
			x[i] += speedX * drift[i] * seconds;
			angle[i] += rotationSpeed * turn[i] * seconds;
			if (y[i] - bitmap.getHeight() > height) {
				y[i] = -bitmap.getHeight();
				x[i] = random.nextFloat() * width;
			}
			x[i] = (x[i] % width + width) % width;
			matrix.setRotate(angle[i], bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			matrix.postTranslate(x[i] - bitmap.getWidth() / 2f, y[i] - bitmap.getHeight() / 2f);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		postInvalidateOnAnimation();
	}
}
