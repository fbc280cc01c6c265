/*
 * An invisible spacer view whose height is forced to the measured height of a target view.
 * Placeholder cells use it so they line up with the real view their row starts with.
 */
package com.up.tuji.traveledit;

import android.content.Context;
import android.view.View;

public class MeasureView extends View {
	private View measureTarget;
	final TravelEditAdapter adapter;
	
	public MeasureView(TravelEditAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度和目标view保持一致
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(),
						MeasureSpec.EXACTLY));
	}

	/**
	 * Must be called before the first measure, since onMeasure reads the target's height directly.
	 */
	public void setMeasureTarget(View target) {
		measureTarget = target;
	}
}
