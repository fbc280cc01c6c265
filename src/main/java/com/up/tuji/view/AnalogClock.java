package com.up.tuji.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.up.tuji.R;
import com.up.tuji.util.ThemeConfig;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A clock drawn from the theme's pictures: the face, the hour and minute hands and the anchor
 * over them, each centred on the clock. A hand picture points at 12 with its pivot at the
 * picture's centre. Without a face picture a ring is drawn.
 */
public class AnalogClock extends FrameLayout {
	/**
	 * Face size in pixels, the smaller side of the view. The ring drawable reads it.
	 */
	int size;
	private final ImageView face;
	private final ImageView hourHand;
	private final ImageView minuteHand;
	private final ImageView anchor;

	public AnalogClock(Context context) {
		this(context, null);
	}

	public AnalogClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		size = (int) (50 * getResources().getDisplayMetrics().density);
		face = addLayer(new ImageView(context));
		face.setImageDrawable(new AnalogClockRingDrawable(this, getResources().getColor(R.color.theme_header_background)));
		hourHand = addLayer(new AnalogClockImageView(this, context));
		minuteHand = addLayer(new AnalogClockImageView(this, context));
		anchor = addLayer(new ImageView(context));
	}

	private ImageView addLayer(ImageView view) {
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	public void setTheme(ThemeConfig theme) {
		Drawable pan = theme.getClockPan();
		if (pan != null) {
			face.setImageDrawable(pan);
		}
		hourHand.setImageDrawable(theme.getClockHourHand());
		minuteHand.setImageDrawable(theme.getClockMinuteHand());
		anchor.setImageDrawable(theme.getClockAnchor());
	}

	/**
	 * Turns the hands to the time, read in UTC as LineAnalogClock does, over 800 ms.
	 */
	public void setTime(long time) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(time);
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		hourHand.animate().rotation(hour * 30 + minute / 2).setDuration(800);
		minuteHand.animate().rotation(minute * 6).setDuration(800);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		size = Math.min(w, h);
	}
}
