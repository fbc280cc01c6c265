package com.up.tuji.util;

class GeoBounds {
	public double left;
	public double top;
	public double right;
	public double bottom;

	/**
	 * Builds normalized bounds from two corners: the first and third
	 * arguments give the vertical extent, the second and fourth the
	 * horizontal extent, in any order.
	 */
	public GeoBounds(double tn, double ln, double lt, double rn) {
		left = Math.min(ln, rn);
		top = Math.max(tn, lt);
		right = Math.max(ln, rn);
		bottom =Math.min(tn, lt);
	}
}
