package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

/**
 * A crop box as fractions 0..1 of the image: x, y of the top left corner, width and height.
 */
@SuppressWarnings("serial")
public class Rect extends Tuji {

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

	/**
	 * True when the box has a size and lies inside the image, so the -1 values of an unset crop
	 * fail.
	 */
	public boolean isRectValid() {
		return x >= 0 && y >= 0 && width > 0 && height > 0 && x + width <= 1 && y + height <= 1;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
