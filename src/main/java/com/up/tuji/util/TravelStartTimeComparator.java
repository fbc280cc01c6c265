/*
 * Orders Travel objects by ascending start time through a raw Comparator that casts each argument.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Travel;

import java.util.Comparator;

/**
 * Compares two travel by start time.
 *
 */
public class TravelStartTimeComparator implements Comparator {
	
	public TravelStartTimeComparator() {
	}

	public int compareStartTime(Travel travel1, Travel travel2) {
		long time1 = travel1.getStartTime();
		long time2 = travel2.getStartTime();
		// The explicit three-way comparison avoids the overflow that casting a long difference to
		// int could cause.
		return time1 == time2 ? 0 : (time1 > time2 ? 1 : -1);
	}

	@Override
	public int compare(Object t1, Object t2) {
		// Arguments that are not Travel instances throw ClassCastException.
		return compareStartTime((Travel) t1, (Travel) t2);
	}

}
