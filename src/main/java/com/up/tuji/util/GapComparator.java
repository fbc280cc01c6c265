/*
 * Sorts TravelGroups by ascending gap; both arguments must be TravelGroups.
 */
package com.up.tuji.util;

import java.util.Comparator;

class GapComparator implements Comparator {

    final TravelManager owner;

    GapComparator(TravelManager travelManager) {
        owner = travelManager;
    }

    public int compareGap(TravelGroup arg0, TravelGroup arg1) {
        long l0 = arg0.gap;
        long l1 = arg1.gap;
        // Comparing avoids subtracting longs, which could overflow an int result; gaps 5 and 9
        // give -1.
        return (l0 == l1) ? 0 : ((l0 > l1) ? 1 : -1);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareGap((TravelGroup) obj1, (TravelGroup) obj2);
    }
}
