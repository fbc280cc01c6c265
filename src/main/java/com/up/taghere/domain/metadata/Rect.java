package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;

/**
 * A box given by its top left corner x, y and its width and height: fractions of the layout for a
 * watermark image, pixels for a scene's crop.
 */
@SuppressWarnings("serial")
public class Rect extends TagHere {

	private float x;
	private float y;
	private float width;
	private float height;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
