/*
 * Clips an ImageView to a rounded rectangle the size of the view: draw renders the image into an
 * offscreen layer, then erases everything outside the rounded rectangle before the layer is
 * composited. The corner radii come from styled attributes in pixels, from a 30 dp default when
 * there are no attributes, or from setRoundCorners.
 */
package com.up.tuji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.up.tuji.R;

public class RoundImageView extends ImageView {
	
	private Paint paint;
	private int roundWidth = 30;
    private int roundHeight = 30;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
    	if (attrs != null) {
	        TypedArray array = context.obtainStyledAttributes(attrs,
	                R.styleable.RoundView);
	        // Attribute values are already pixels; a missing round_height falls back to the
	        // round_width value just read.
	        roundWidth = array.getDimensionPixelSize(R.styleable.RoundView_round_width, roundWidth);
	        roundHeight = array.getDimensionPixelSize(R.styleable.RoundView_round_height, roundWidth);
	        array.recycle();
    	} else {
    		// Without attributes, the defaults of 30 are treated as dp: at density 2.0 both radii
    		// become 60 px.
    		float density = context.getResources().getDisplayMetrics().density;
    		roundWidth = (int) (density * roundWidth);
    		roundHeight = (int) (density * roundHeight);
    	}
        
        paint = new Paint();
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); // 设置颜色混合模式
    }
    
    @Override
	public void draw(Canvas canvas) {
		// Measured size is used, so the mask matches the size from the last measure pass.
		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		// The mask is drawn after the image in its own layer, so DST_OUT over the area outside the
		// rounded rectangle keeps image pixels only inside the rounded rectangle.
		RectF rect = new RectF(0, 0, w, h);
		// The layer isolates the view's pixels, so DST_OUT erases only the image and not what the
		// parent drew underneath.
		int saveCount = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		Path path = new Path();
		// roundWidth and roundHeight are the x and y corner radii; on a 200 x 100 view with 30 and
		// 30, each corner curves over 30 px both ways.
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// Inverse fill selects everything outside the rounded rectangle, within the layer bounds.
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, paint);
		// Restoring composites the clipped layer onto the canvas.
		canvas.restoreToCount(saveCount);
	}
    
    public int getRoundHeight() {
        return roundHeight;
    }

    public int getRoundWidth() {
        return roundWidth;
    }

    /**
     * Corner radii in pixels, for the next draw.
     */
    public void setRoundCorners(int roundWidth, int roundHeight) {
        this.roundWidth = roundWidth;
        this.roundHeight = roundHeight;
        invalidate();
    }

}
