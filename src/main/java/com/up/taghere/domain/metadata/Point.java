package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;

/**
 * A point as fractions 0..1 of the layout's width and height.
 */
@SuppressWarnings("serial")
public class Point extends TagHere {

	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
