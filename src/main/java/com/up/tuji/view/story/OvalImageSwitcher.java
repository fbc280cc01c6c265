/*
 * Shows bitmaps or drawables in a two-view switcher whose children, built by makeView, are each a
 * RelativeLayout wrapping a RoundImageView. setImage and showDrawable give the hidden child the
 * stored oval-bottom, scale-type and stroke-colour settings, load the image and switch to it with
 * the animations set up at construction. setScaleType and setStrokeColor affect only later images,
 * while setOvalBottom also updates the visible child at once.
 */
package com.up.tuji.view.story;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.up.tuji.R;

@SuppressLint("HandlerLeak")
public class OvalImageSwitcher extends ViewSwitcher
	implements ViewSwitcher.ViewFactory {
	
	private int index = 0;
	private boolean ovalBottom = false;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	private int strokeColor = Color.argb(0x40, 0xff, 0xff, 0xff);
	
	public OvalImageSwitcher(Context context) {
		this(context, null);
	}
	
	public OvalImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setupAnimations();
	}
	
	/**
	 * The out animation waits 600 ms before starting, so the old image holds still while the new
	 * one begins to animate in.
	 */
	private void setupAnimations() {
		final Context c = getContext();
		setInAnimation(c, R.anim.oval_switch_in);
		Animation out = AnimationUtils.loadAnimation(c, R.anim.oval_switch_out);
		out.setStartOffset(600);
		setOutAnimation(out);
	}
	
	public void setImage(Bitmap bm) {
		// A null or recycled bitmap is ignored, so no switch happens.
		if (bm == null || bm.isRecycled()) return;
		ViewGroup vg = (ViewGroup) getNextView();
		RoundImageView riv = (RoundImageView) vg.getChildAt(0);
		riv.setOvalBottom(ovalBottom);
		riv.setImageBitmap(bm);
		riv.setScaleType(scaleType);
		riv.setStrokeColor(strokeColor);
		showNext();
	}
	
	public void showDrawable(Drawable dr) {
		ViewGroup vg = (ViewGroup) getNextView();
		RoundImageView riv = (RoundImageView) vg.getChildAt(0);
		riv.setOvalBottom(ovalBottom);
		riv.setImageDrawable(dr);
		riv.setScaleType(scaleType);
		riv.setStrokeColor(strokeColor);
		showNext();
	}
	
	/**
	 * Drops both switch animations so later switches are instant; super.clearAnimation is not
	 * called, so a running animation is not stopped here.
	 */
	@Override
	public void clearAnimation() {
		super.setInAnimation(null);
		super.setOutAnimation(null);
	}
	
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	@Override
	public View makeView() {
		RelativeLayout rl = new RelativeLayout(getContext());
		RoundImageView riv = new RoundImageView(getContext());
		riv.setOvalBottom(ovalBottom);
		rl.addView(riv, -1, -1);
		return rl;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * getCurrentView is null before the factory has added children; the hidden child gets the flag
	 * later, in setImage or showDrawable.
	 */
	public void setOvalBottom(boolean ovalBottom) {
		this.ovalBottom = ovalBottom;
		if (getCurrentView() != null) {
			ViewGroup vg = (ViewGroup) getCurrentView();
			RoundImageView riv = (RoundImageView) vg.getChildAt(0);
			riv.setOvalBottom(ovalBottom);
		}
		invalidate();
	}
	
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

}
