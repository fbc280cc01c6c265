/*
 * Orders Scene objects by ascending create time through a raw Comparator that casts each argument.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Scene;

import java.util.Comparator;

/**
 * Compares two scene by create time.
 *
 */
public class SceneCreateTimeComparator implements Comparator {

	public SceneCreateTimeComparator() {
	}
	
	public int compareCreateTime(Scene scene1, Scene scene2) {
		long time1 = scene1.getCreateTime();
		long time2 = scene2.getCreateTime();
		// The explicit three-way comparison avoids the overflow that casting a long difference to
		// int could cause.
		return time1 == time2 ? 0 : (time1 > time2 ? 1 : -1);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Arguments that are not Scene instances throw ClassCastException.
		return compareCreateTime((Scene) lhs, (Scene) rhs);
	}

}
