/*
 * Image view that paints a black background under the image and, when ovalBottom is set, lays a
 * translucent ring along the bottom edge, cut from a very large oval. The ring is drawn into an
 * offscreen layer: the stroke color fills the outer oval and a DST_OUT paint erases the inner
 * oval, leaving a band as wide as inset. Corner sizes come from attributes or are scaled from 5 by
 * density, and are exposed through getters.
 */
package com.up.tuji.view.story;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.up.tuji.R;
import com.up.tuji.util.DensityUtils;

public class RoundImageView extends ImageView {

    private Paint overlayPaint;
    private Paint grayPaint;
    private Paint clearPaint;

    /**
     * Multiplied by screen density when there are no attributes, with the fraction dropped, so
     * density 1.5 gives 7.
     */
    private int roundWidth = 5;
    private int roundHeight = 5;

    private int inset;
    private int strokeColor;

    private boolean ovalBottom;
    private int ovalOffset;

    public RoundImageView(Context context) {
        super(context);
        // Subtracted from both ovals' vertical edges, so a positive value lifts the ring above the
        // bottom edge; here it is 0.
        ovalOffset = DensityUtils.dpToPx(0.0F);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
            roundWidth = a.getDimensionPixelSize(0, roundWidth);
            roundHeight = a.getDimensionPixelSize(1, roundWidth);
            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            roundWidth *= density;
            roundHeight *= density;
        }
        grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);
        grayPaint.setAntiAlias(true);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        // Default ring color is white at alpha 0x40 (about 25% opacity) and can be replaced with
        // setStrokeColor.
        strokeColor = Color.argb(0x40, 255, 255, 255);
        overlayPaint.setColor(strokeColor);

        // Cuts the inner oval out of the overlay, leaving only a ring
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Width of the ring, since the inner oval is shrunk by this on every side.
        inset = DensityUtils.dpToPx(6.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Fills the whole canvas black first, so transparent parts of the image show black.
        canvas.drawARGB(0xFF, 0, 0, 0);
        super.draw(canvas);
        if (ovalBottom) {
            // How far the ring's top sits above the bottom edge, e.g. width 600 gives 50 px.
            int oval = width / 12;
            overlayPaint.setColor(strokeColor);
            // Draws into a separate layer so DST_OUT erases only the overlay and not the image
            // drawn by super.draw.
            int layer = canvas.saveLayer(new RectF(0, 0, width, height), null, Canvas.ALL_SAVE_FLAG);
            // The outer oval runs from -1.5 to 2.5 widths across and is 4 widths tall, so only a
            // shallow arc of its top falls inside the view.
            canvas.drawOval(new RectF(-width * 3 / 2, height - oval - ovalOffset, width * 5 / 2,
                    width * 4 + height - oval - ovalOffset), overlayPaint);
            // The inner oval is the outer one inset on every side, e.g. with width 600 and inset
            // 12 px the ring at the centre spans y = height-50 to height-38.
            canvas.drawOval(new RectF(-width * 3 / 2 + inset, height - oval + inset - ovalOffset, width * 5 / 2 - inset,
                    width * 4 + height - oval - inset - ovalOffset), clearPaint);
            canvas.restoreToCount(layer);
        }
    }

    public int getRoundHeight() {
        return roundHeight;
    }

    public int getRoundWidth() {
        return roundWidth;
    }

    /**
     * Invalidates so the ring shows or hides at once.
     */
    public void setOvalBottom(boolean ovalBottom) {
        this.ovalBottom = ovalBottom;
        invalidate();
    }

    /**
     * Takes effect on the next draw, since unlike setOvalBottom it does not invalidate.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
