/*
 * Plain row data: a place name, optional district text and an optional Location.
 */
package com.up.tuji.adapter;

import com.up.tuji.client.metadata.Location;

public class LocationItem {
    public String name;
    public String district;
    public Location location;
}
