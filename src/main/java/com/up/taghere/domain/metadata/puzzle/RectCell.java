package com.up.taghere.domain.metadata.puzzle;

/**
 * A rectangular cell: its top left corner x, y and its width and height, as fractions 0..1 of the
 * puzzle.
 */
@SuppressWarnings("serial")
public class RectCell extends Cell {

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
