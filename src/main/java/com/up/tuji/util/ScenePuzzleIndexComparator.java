package com.up.tuji.util;

import com.up.taghere.domain.metadata.Scene;

import java.util.Comparator;

/**
 * Orders scenes by their cell in the foot mark's puzzle, ascending.
 */
public class ScenePuzzleIndexComparator implements Comparator<Scene> {

	@Override
	public int compare(Scene lhs, Scene rhs) {
		int index1 = lhs.getPuzzleIndex();
		int index2 = rhs.getPuzzleIndex();
		return index1 == index2 ? 0 : (index1 > index2 ? 1 : -1);
	}
}
