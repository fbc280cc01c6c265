/*
 * Mutable group of scenes with a start time and a gap, plus merge bookkeeping through a merged
 * flag and a parent group.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Scene;

import java.util.ArrayList;
import java.util.List;

class TravelGroup {

    final TravelManager owner;
    public long startTime;
    public long gap;
    public List<Scene> scenes;
    public boolean merged;
    public TravelGroup parent;


    TravelGroup(TravelManager travelManager) {
        owner = travelManager;
        scenes = new ArrayList<Scene>();
        startTime = 0;
        gap = Long.MAX_VALUE;
        parent = null;
        merged = false;
    }
}
