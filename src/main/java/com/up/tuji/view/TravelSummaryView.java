package com.up.tuji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Travel;

import java.util.List;

/**
 * A travel at a glance: a line from its start to its end time with a dot at each footmark's start.
 */
public class TravelSummaryView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	/**
	 * Each footmark's start as a fraction of the travel's span, 0 at the start and 1 at the end.
	 */
	private float[] marks = new float[0];

	public TravelSummaryView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(density);
	}

	public void setTravel(Travel travel) {
		List<FootMark> footMarks = travel.getFootMarks();
		long start = travel.getStartTime();
		long span = travel.getEndTime() - start;
		marks = new float[footMarks.size()];
		for (int i = 0; i < marks.length; i++) {
			// A travel within one instant puts every dot in the middle.
			float at = span > 0 ? (footMarks.get(i).getStartTime() - start) / (float) span : 0.5f;
			marks[i] = Math.max(0f, Math.min(1f, at));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (12 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 3 * density;
		float left = getPaddingLeft() + radius;
		float right = getWidth() - getPaddingRight() - radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawLine(left, y, right, y, paint);
		for (float at : marks) {
			canvas.drawCircle(left + at * (right - left), y, radius, paint);
		}
	}
}
