/*
 * Rotates four ImageViews about a shared pivot far below them, so they swing like spokes of a
 * wheel through a ring of background drawables. setCurrentItem turns one step forward or back;
 * each step refills the off-screen slot at plus or minus 20 degrees with the next drawable,
 * advances slotIndex and drawableIndex cyclically, and animates over 600 ms through listener
 * objects. The context must be an Activity, as the screen width is read from its window manager.
 */
package com.up.tuji.view.story;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WheelView extends RelativeLayout {
	
	private int position = 0;
	ImageView[] views = new ImageView[4]; 
	/**
	 * Slot i starts at rotation (i - slotIndex) * 10, so with 1 the four slots sit at -10, 0, 10
	 * and 20 degrees.
	 */
	private int slotIndex = 1;
	private int drawableIndex = 1;
	private Drawable[] drawables;
	private int screenWidth;

	public WheelView(Context context) {
		super(context);
		initViews(context, null, 0);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs, defStyle);
	}
	
	private void initViews(Context context, AttributeSet attrs, int defStyle) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		final int w = screenWidth / 3;
		for (int i = 0; i < 4; i++) {
			ImageView iv = new ImageView(context);
			LayoutParams rlp = new LayoutParams(w, w * 2 / 3);
			rlp.setMargins(0, 0, 0, screenWidth / 12);
			rlp.addRule(ALIGN_PARENT_BOTTOM);
			rlp.addRule(CENTER_HORIZONTAL);
			iv.setPivotX(w / 2);
			iv.setPivotY(screenWidth * 2 + screenWidth / 12 + w);
			iv.setRotation((i - slotIndex) * 10);
			addView(iv, rlp);
			views[i] = iv;
		}
	}
	
	public void rotateForward() {
		if (drawables == null || drawables.length == 0) return;
		// Example: slotIndex 1 gives index 3, set to 20 degrees; slotIndex becomes 2, and the
		// listeners get angles 20, 10, 0, -10 for slots 3, 2, 1, 0.
		int index = (slotIndex + 2) % 4;
		views[index].setRotation(20);
		views[index].setBackgroundDrawable(drawables[(drawableIndex + 2) % drawables.length]);
		drawableIndex += 1;
		drawableIndex %= drawables.length;
		slotIndex += 1;
		slotIndex %= 4;
		final int[] angles = new int[4];
		for (int i = 0; i < 4; i++) {
			angles[(index - i + 4) % 4] = 20 - i * 10;
		}
		
		ValueAnimator va = ValueAnimator.ofFloat(0f, 10f);
		va.addUpdateListener(new WheelReverseUpdateListener(this, angles));
		va.addListener(new WheelReverseEndListener(this, angles));
		va.setDuration(600);
		va.start();
	}
	
	/**
	 * Any jump, however large, turns the wheel by only one step.
	 */
	public void setCurrentItem(int pos) {
		if (position < pos) {
			rotateForward();
		} else if (position > pos) {
			rotateBackward();
		}
		position = pos;
	}
	
	public void rotateBackward() {
		if (drawables == null || drawables.length == 0) return;
		int index = (slotIndex + 2) % 4;
		views[index].setRotation(-20);
		// Adding the count keeps the index non-negative: drawableIndex 1 with 5 drawables gives
		// (1-2+5)%5=4.
		views[index].setBackgroundDrawable(drawables[(drawableIndex - 2 + drawables.length) % drawables.length]);
		drawableIndex -= 1;
		drawableIndex += drawables.length;
		drawableIndex %= drawables.length;
		slotIndex -= 1;
		slotIndex += 4;
		slotIndex %= 4;
		final int[] angles = new int[4];
		for (int i = 0; i < 4; i++) {
			angles[(index + i + 4) % 4] = -20 + i * 10;
		}
		
		ValueAnimator va = ValueAnimator.ofFloat(0f, 10f);
		va.addUpdateListener(new WheelForwardUpdateListener(this, angles));
		va.addListener(new WheelForwardEndListener(this, angles));
		va.setDuration(600);
		va.start();
	}
	
	/**
	 * Null or empty input hides the wheel and keeps any old drawables; otherwise the centre slot
	 * shows drawable 1 and its neighbours 2 and 0, modulo the count.
	 */
	public void setDrawables(Drawable[] drawables) {
		if (drawables == null || drawables.length == 0) {
			setVisibility(INVISIBLE);
			return;
		}
		setVisibility(VISIBLE);
		this.drawables = drawables;
		int mode = drawables.length;
		drawableIndex = 1;
		views[slotIndex % 4].setBackgroundDrawable(drawables[drawableIndex % mode]);
		views[(slotIndex + 1) % 4].setBackgroundDrawable(drawables[(drawableIndex + 1) % mode]);
		views[(slotIndex + 3) % 4].setBackgroundDrawable(drawables[(drawableIndex - 1 + mode) % mode]);
	}

}
