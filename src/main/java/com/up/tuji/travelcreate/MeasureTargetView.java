/*
 * Blank view whose height copies another view's measured height. It serves as a spacer so that
 * filler cells in the grid match the height of the row they sit in.
 */
package com.up.tuji.travelcreate;

import android.content.Context;
import android.view.View;

public class MeasureTargetView extends View {

    private View measureTarget;
    final TravelImageAdapter adapter;

    public MeasureTargetView(TravelImageAdapter travelImageAdapter, Context context) {
        super(context);
        adapter = travelImageAdapter;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // measureTarget must be set before measuring. The width spec passes through, and the
        // height is forced EXACTLY to the target's last measured height, for example 340 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setMeasureTarget(final View measureTarget) {
        this.measureTarget = measureTarget;
    }

}
