/*
 * Orders FootMark objects by ascending start time through a raw Comparator that casts each
 * argument.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.FootMark;

import java.util.Comparator;

/**
 * Compares two foot mark by start time.
 *
 */
public class FootMarkStartTimeComparator implements Comparator {

	public FootMarkStartTimeComparator() {
	}
	
	public int compareStartTime(FootMark footMark1, FootMark footMark2) {
		long time1 = footMark1.getStartTime();
		long time2 = footMark2.getStartTime();
		// The explicit three-way comparison avoids the overflow that casting a difference of two
		// longs to int could cause.
		return time1 == time2 ? 0 : (time1 > time2 ? 1 : -1);
	}

	@Override
	public int compare(Object fm1, Object fm2) {
		// Arguments that are not FootMark instances throw ClassCastException.
		return compareStartTime((FootMark) fm1, (FootMark) fm2);
	}

}
