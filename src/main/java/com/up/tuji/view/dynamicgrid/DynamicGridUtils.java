package com.up.tuji.view.dynamicgrid;

import java.util.Collections;
import java.util.List;

public final class DynamicGridUtils {

	private DynamicGridUtils() {
	}

	public static void swap(List list, int first, int second) {
		Collections.swap(list, first, second);
	}

	/**
	 * Moves the element at from to to; the elements between shift by one.
	 */
	public static void reorder(List list, int from, int to) {
		list.add(to, list.remove(from));
	}
}
