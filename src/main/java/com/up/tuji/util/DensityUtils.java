/*
 * Converts between dp and px using the app's display density.
 */
package com.up.tuji.util;

import com.up.tuji.TujiApp;

public class DensityUtils {

	public static int dpToPx(float dp) {
		float scale = TujiApp.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest integer, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(float px) {
		float scale = TujiApp.getInstance().getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
	
}
