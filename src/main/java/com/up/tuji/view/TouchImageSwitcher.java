/*
 * Switches between two zoomable image views with card-flip animations. showBitmap loads a bitmap
 * into the hidden child, resets zoom on the visible one, and then switches. makeView gives every
 * child a RelativeLayout whose first child is a TouchImageView, and showBitmap depends on that
 * shape for its casts. The index and scale type are only stored and returned.
 */
package com.up.tuji.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.up.tuji.R;
import com.up.tuji.view.touchgallery.TouchImageView;

@SuppressLint("HandlerLeak")
public class TouchImageSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {

	private int index = 0;
	private ImageView.ScaleType scaleType;
	private boolean animating = false;

	public TouchImageSwitcher(Context context) {
		this(context, null);
	}

	public TouchImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleType = ImageView.ScaleType.CENTER_INSIDE;
		setFactory(this);
		setupAnimations();
	}

	private void setupAnimations() {
		
		// The in animation comes straight from a resource through the superclass setter.
		setInAnimation(getContext(), R.anim.card_flip_in_right);
		
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.card_flip_out_left);
		// The outgoing view's animation starts 600 ms after the switch begins.
		anim.setStartOffset(600);
		setOutAnimation(anim);
	}

	public void showBitmap(Bitmap bitmap) {
		// A null bitmap, or a recycled one that cannot be drawn, leaves the current image in
		// place.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		ViewGroup vg = (ViewGroup) getNextView();
		TouchImageView v = (TouchImageView) vg.getChildAt(0);
		
		v.setImageBitmap(bitmap);
		
		View cv = getCurrentView();
		if (cv != null) {
			TouchImageView cv2 = (TouchImageView) ((ViewGroup) cv).getChildAt(0);
			// The outgoing view will be the hidden child that the next call fills, so its zoom is
			// reset before it leaves.
			cv2.resetZoom();
		}
		showNext();
	}
	
	/**
	 * Removes the switch animations from the superclass only, without calling the superclass
	 * clearAnimation; nothing here sets them again.
	 */
	@Override
	public void clearAnimation() {
		super.setInAnimation(null);
		super.setOutAnimation(null);
	}

	public int getIndex() {
		return index;
	}

	@Override
	public View makeView() {
		// -1 is MATCH_PARENT, so the zoomable image fills its container.
		RelativeLayout vg = new RelativeLayout(getContext());
		TouchImageView v = new TouchImageView(getContext());
		vg.addView(v, -1, -1);
		return vg;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
