/*
 * Pairs a location with an int type, tied to its TravelManager.
 */
package com.up.tuji.util;

import com.up.tuji.client.metadata.Location;

class PendingLocation {

    final TravelManager owner;
    public Location location;
    public int type;

    PendingLocation(TravelManager travelManager) {
        owner = travelManager;
    }
}
