/*
 * Draws a small clock: an AbsoluteLayout holds a face of fixed size, scaled to the iconSize
 * attribute, with a ring background and two hand layouts as large as the face. Hands move by
 * rotating their whole layouts about the centre with RotateAnimation and fillAfter. hourAngle and
 * minuteAngle record where the last time animation ended, so setTime animates from there. A click
 * spins both hands through whole turns without changing those angles.
 */
package com.up.tuji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up.tuji.R;
import com.up.tuji.util.DensityUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class LineAnalogClock extends AbsoluteLayout implements View.OnClickListener {
	
	private RelativeLayout clockFace;
	private RelativeLayout hourHandLayout;
	private RelativeLayout minuteHandLayout;
	private ImageView hourHand;
	private ImageView minuteHand;
	/**
	 * Degrees clockwise from twelve at the end of the last time animation; used as the start of
	 * the next one.
	 */
	private int hourAngle;
	private int minuteAngle;

	private long time;
	private int handOffset = DensityUtils.dpToPx(25.0F);
	/**
	 * Unscaled face side in pixels; the ring drawable reads it at each draw, so it is
	 * package-private.
	 */
	int size = DensityUtils.dpToPx(50.0F);
	private int color;
	private int hourResId;
	private int minuteResId;
	
	public LineAnalogClock(Context context) {
		super(context);
		initViews(context, null, 0);
	}
	
	public LineAnalogClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs, 0);
	}
	
	public LineAnalogClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs, defStyle);
	}
	
	/**
	 * Fields are read after the zone is set to UTC, so the hands show UTC time, and HOUR runs 0 to
	 * 11. For 3:40, the hour angle is 3 * 30 + 40 / 2 = 110 and the minute angle is 240; integer
	 * division drops half degrees. Each hand turns straight from its old angle to the new one, so
	 * from 354 to 0 the minute hand sweeps back through nearly a full turn.
	 */
	private void animateToTime(long time, boolean animate)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		
		int newHourAngle = hour * 30 + minute / 2;
		int newMinuteAngle = minute * 6;
		int fromHourAngle = animate ? this.hourAngle : 0;
		int fromMinuteAngle = animate ? this.minuteAngle : 0;
		
		// The pivot is the centre of a layout the size of the face, so each hand turns about the
		// face centre.
		RotateAnimation hourAnim = new RotateAnimation(fromHourAngle, newHourAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		hourAnim.setDuration(800);
		// fillAfter keeps the end rotation on screen, because the animation does not change the
		// layout's own rotation.
		hourAnim.setFillAfter(true);
		hourAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		hourHandLayout.startAnimation(hourAnim);
		
		RotateAnimation minuteAnim = new RotateAnimation(fromMinuteAngle, newMinuteAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		minuteAnim.setDuration(800);
		minuteAnim.setFillAfter(true);
		minuteAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		minuteHandLayout.startAnimation(minuteAnim);
		
		hourAngle = newHourAngle;
		minuteAngle = newMinuteAngle;
		this.time = time;
	}
	
	private void initViews(Context context, AttributeSet attrs, int defStyle) {

		clockFace = new RelativeLayout(context);
		clockFace.setClipChildren(false);
		// The theme colour is the default, and the bgColor attribute overrides it.
		color = context.getResources().getColor(R.color.theme_header_background);
		
		TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.LineAnalogClock);
		color = styles.getColor(R.styleable.LineAnalogClock_bgColor, color);
		
		// Both hands fall back to the same drawable when their attributes are absent.
		hourResId = styles.getResourceId(R.styleable.LineAnalogClock_hourHand, R.drawable.alarm_time_hour_hand_bubble);
		minuteResId = styles.getResourceId(R.styleable.LineAnalogClock_minuteHand, R.drawable.alarm_time_hour_hand_bubble);
		
		// Without iconSize the scale is 1. With size 100 and iconSize 150, the scale is 1.5 about
		// the face centre, which grows it 25 px on each side, and the 25 px shift moves it to
		// cover 0 to 150.
		int iconSize = styles.getDimensionPixelSize(R.styleable.LineAnalogClock_iconSize, size);
		float scale = (iconSize * 1.0f) / size;
		clockFace.setScaleX(scale);
		clockFace.setScaleY(scale);
		clockFace.setX((iconSize - size) / 2);
		clockFace.setY((iconSize - size) / 2);
		
		addView(clockFace, size, size);
		
		// Recycled only after every attribute has been read from it.
		styles.recycle();
		clockFace.setBackgroundDrawable(new LineClockRingDrawable(this, color));

		// Each hand is 2 dp wide and half the face plus 3 dp tall, centred at the top, so it runs
		// from the rim to just past the centre; one params object serves both hands.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(2.0F), (size / 2) + (DensityUtils.dpToPx(3.0F)));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		hourHandLayout = new RelativeLayout(context);
		clockFace.addView(hourHandLayout, size, size);

		hourHand = new LineClockImageView(this, context);
		// A 10 dp top padding, against 7 dp for the minute hand, keeps the hour hand image further
		// from the rim.
		hourHand.setPadding(0, DensityUtils.dpToPx(10.0F), 0, 0);
		hourHand.setImageResource(hourResId);

		hourHandLayout.addView(hourHand, params);
		
		minuteHandLayout = new RelativeLayout(context);
		clockFace.addView(minuteHandLayout, size, size);

		minuteHand = new LineClockImageView(this, context);
		minuteHand.setPadding(0, DensityUtils.dpToPx(7.0F), 0, 0);
		minuteHand.setImageResource(minuteResId);

		minuteHandLayout.addView(minuteHand, params);
		// Registered through super with this view as listener, so a click runs spinHands.
		super.setOnClickListener(this);
	}


	/**
	 * Turns the hour hand once and the minute hand twice over 1.6 s; both end at their start
	 * angles, so the stored angles stay valid.
	 */
	public void spinHands()
	{
		
		RotateAnimation hourAnim = new RotateAnimation(hourAngle, hourAngle + 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		hourAnim.setDuration(1600);
		hourAnim.setFillAfter(true);
		hourAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		hourHandLayout.startAnimation(hourAnim);

		RotateAnimation minuteAnim = new RotateAnimation(minuteAngle, minuteAngle + 720, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		minuteAnim.setDuration(1600);
		minuteAnim.setFillAfter(true);
		minuteAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		minuteHandLayout.startAnimation(minuteAnim);
	}

	@Override
	public void onClick(View v) {
		spinHands();
	}
	
	public void setColor(int color) {
		this.color = color;
		// A new ring drawable is built, because the drawable's paint colour is fixed when it is
		// constructed.
		clockFace.setBackgroundDrawable(new LineClockRingDrawable(this, color));
	}
	
	public void setHandResId(int resId){
		setHourResId(resId);
		setMinuteResId(resId);
	}
	
	public void setHourResId(int resId) {
		this.hourResId = resId;
		hourHand.setImageResource(resId);
	}
	
	public void setMinuteResId(int resId) {
		this.minuteResId = resId;
		minuteHand.setImageResource(resId);
	}
	
	/**
	 * Always animates from the last angles.
	 */
	public void setTime(long time) {
		animateToTime(time, true);
	}
}
