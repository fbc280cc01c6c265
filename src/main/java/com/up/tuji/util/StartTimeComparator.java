package com.up.tuji.util;

import java.util.Comparator;

class StartTimeComparator implements Comparator {

    final TravelManager owner;

    StartTimeComparator(TravelManager travelManager) {
        owner = travelManager;
    }

    public int compareStartTime(TravelGroup arg0, TravelGroup arg1) {
        long l0 = arg0.endTime;
        long l1 = arg1.endTime;
        return (l0 == l1) ? 0 : ((l0 > l1) ? 1 : -1);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareStartTime((TravelGroup) obj1, (TravelGroup) obj2);
    }
}
