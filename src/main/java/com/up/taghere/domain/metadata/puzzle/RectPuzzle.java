/*
 * A Puzzle whose cells are RectCell, adding nothing else.
 */
package com.up.taghere.domain.metadata.puzzle;

public class RectPuzzle extends Puzzle<RectCell> {
	public RectPuzzle() {
		super();
	}
}
