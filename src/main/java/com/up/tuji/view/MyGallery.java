/*
 * A Gallery that halves both fling velocities before passing them to the normal fling handling, so
 * a fling covers less distance.
 */
package com.up.tuji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		this(context, null);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 控制滑动速度
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		velocityX = velocityX / 2; // 速度除以2,减慢滑动速度
		velocityY = velocityY / 2;
		return super.onFling(e1, e2, velocityX, velocityY);

	}

}
