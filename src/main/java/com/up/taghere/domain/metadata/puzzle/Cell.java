package com.up.taghere.domain.metadata.puzzle;

import com.up.taghere.domain.TagHere;

/**
 * One cell of a Puzzle; the subclass gives its shape.
 */
@SuppressWarnings("serial")
public abstract class Cell extends TagHere {

}
