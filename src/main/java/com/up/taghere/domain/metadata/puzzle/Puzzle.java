/*
 * Holds the layout data of a grid of cells: a list of cells of one cell type, an id, an overall
 * aspect ratio and a layout direction. Every field is read and written through plain getters and
 * setters that check nothing.
 */
package com.up.taghere.domain.metadata.puzzle;

import com.up.taghere.domain.TagHere;

import java.util.List;

/**
 * Subclasses fix the cell type T, so getCells and setCells are typed to that subclass's own cells.
 */
public abstract class Puzzle<T extends Cell> extends TagHere {

	/**
	 * 格子布局的方向，垂直方向
	 */
	@SuppressWarnings("unused")
	public static final int ORIENTATION_VERTICAL = 0;

	/**
	 * 格子布局的方向，水平方向
	 */
	@SuppressWarnings("unused")
	public static final int ORIENTATION_HORIZONTAL = 1;

	/**
	 * 多宫格布局中的格子
	 */
	protected List<T> cells;

	/**
	 * Stays 0 until setPuzzleId is called.
	 */
	@SuppressWarnings("unused")
	private long puzzleId;

	/**
	 * 多宫格的整体比例，默认为1：1
	 */
	protected float ratio = 1;

	/**
	 * 多宫格的布局方向
	 * 
	 * @see #ORIENTATION_VERTICAL
	 * @see #ORIENTATION_HORIZONTAL
	 */
	private int orientation = ORIENTATION_VERTICAL;

	public List<T> getCells() {
		return cells;
	}

	public int getOrientation() {
		return orientation;
	}

	public long getPuzzleId() {
		return puzzleId;
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Stores the given list reference, so later changes the caller makes to that list show through
	 * getCells; null is kept as null.
	 */
	public void setCells(List<T> cells) {
		this.cells = cells;
	}

	/**
	 * Accepts any int; nothing limits it to ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setPuzzleId(long puzzleId) {
		this.puzzleId = puzzleId;
	}

	/**
	 * Accepts any float, including zero or negative values; nothing here checks them.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
