package com.up.tuji.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.up.tuji.R;

public class ViewUtils {

	/**
	 * Sets the view's layout width and height in px (or MATCH_PARENT / WRAP_CONTENT). A view that
	 * has no layout params yet, e.g. one just created, gets new ones.
	 */
	public static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	/**
	 * As setSize, for sizes computed as fractions; the fraction of a pixel is dropped.
	 */
	public static void setViewSize(View view, float width, float height) {
		setSize(view, (int) width, (int) height);
	}

	public static void resize(View view, int width, int height) {
		setSize(view, width, height);
	}

	public static void setLayoutSize(View view, int width, int height) {
		setSize(view, width, height);
	}

	/**
	 * The system status bar height in px, 0 when the system does not define it.
	 */
	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * The R.id value of an id named at run time, e.g. "guide_1_3"; 0 when there is no such id.
	 */
	public static int getResId(String idName) {
		try {
			return R.id.class.getField(idName).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Draws a view that need not be attached: it is measured at its own size and laid out first.
	 */
	public static Bitmap viewToBitmap(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

}
