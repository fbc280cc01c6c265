package com.up.tuji.view.touchgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view, zooms it with a pinch (1x to 3x) and pans the
 * zoomed picture with one finger. The picture never leaves a gap at an edge it overflows.
 */
public class TouchImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	private static final float MAX_ZOOM = 3f;

	/**
	 * Fits the drawable into the view, centred.
	 */
	private final Matrix fitMatrix = new Matrix();
	/**
	 * The user's zoom and pan, in view coordinates, applied after fitMatrix.
	 */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private float zoom = 1f;
	private float lastX, lastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, this);
		setScaleType(ScaleType.MATRIX);
		resetZoom();
	}

	/**
	 * Back to the whole picture fitted in the view.
	 */
	public void resetZoom() {
		// ImageView's constructor can set a drawable before the fields exist.
		if (zoomMatrix == null) {
			return;
		}
		zoom = 1f;
		zoomMatrix.reset();
		Drawable d = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		fitMatrix.reset();
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	/**
	 * True while the zoomed picture still overflows the view on the side the content would move
	 * from: direction > 0 asks about the right edge, direction < 0 about the left edge.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (zoom <= 1f || !pictureRect()) {
			return false;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		return direction > 0 ? rect.right > width + 1 : rect.left < -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the screen carries the pan on.
				int other = index == 0 ? 1 : 0;
				lastX = event.getX(other);
				lastY = event.getY(other);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					float x = event.getX();
					float y = event.getY();
					if (zoom > 1f) {
						zoomMatrix.postTranslate(x - lastX, y - lastY);
						applyMatrix();
					}
					lastX = x;
					lastY = y;
				}
				break;
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		factor = newZoom / zoom;
		zoom = newZoom;
		zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		applyMatrix();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/**
	 * Keeps the picture against the edges it overflows and centred along an axis it does not
	 * fill, then shows it.
	 */
	private void applyMatrix() {
		if (pictureRect()) {
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int height = getHeight() - getPaddingTop() - getPaddingBottom();
			zoomMatrix.postTranslate(correction(rect.left, rect.right, width),
					correction(rect.top, rect.bottom, height));
			pictureRect();
		}
		setImageMatrix(drawMatrix);
	}

	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	/**
	 * Computes drawMatrix and the picture's bounds on screen into rect; false without a picture.
	 */
	private boolean pictureRect() {
		drawMatrix.set(fitMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return true;
	}
}
