/*
 * Draws one straight line across the full width of the view, at a given slope through an anchor
 * point given as fractions of the view size. Its endpoints are recomputed on every measure and
 * whenever the anchor or slope changes, and cached in startY and endY for onDraw. Color and width
 * are applied to the paint on each draw; none of the setters invalidate the view.
 */
package com.up.tuji.view.story;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.up.tuji.util.DensityUtils;

public class SlopeLineView extends View {

    private Paint linePaint;
    private int lineColor;
    private int lineSize;
    private float slope;

    private float pointX;
    private float pointY;
    private int startY;
    private int endY;

    public SlopeLineView(Context context) {
        super(context);
        pointX = 0.5f;
        pointY = 0.5f;
        startY = 0;
        endY = 0;
        lineColor = Color.WHITE;
        // Defaults are white, 1 dp wide, slope 0 (horizontal) through the centre.
        lineSize = DensityUtils.dpToPx(1.0F);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // Round caps extend each end by half the stroke width.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Line passes through (pointX, pointY), given as fractions of the view size
    private void updateEndpoints() {
        // Before the first measure the size is 0, so both ends land at y 0.
        int measuredWidth = getMeasuredWidth();
        float px = measuredWidth * pointX;
        float py = getMeasuredHeight() * pointY;
        // startY is the y at x = 0 on y = startY - x*slope, so a positive slope rises to the
        // right; e.g. width 200, height 100, point (0.5, 0.5), slope 0.5: px 100, py 50, startY
        // 100, endY 0.
        startY = (int) (px * slope + py);
        endY = (int) (startY - measuredWidth * slope);
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineSize() {
        return lineSize;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public float getSlope() {
        return slope;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineSize);
        canvas.drawLine(0, startY, getMeasuredWidth(), endY, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the new measured size is used.
        updateEndpoints();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
        updateEndpoints();
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
        updateEndpoints();
    }

    public void setSlope(float slope) {
        this.slope = slope;
        updateEndpoints();
    }
}
