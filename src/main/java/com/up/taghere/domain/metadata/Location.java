/*
 * Holds a point's longitude, latitude and altitude, using -36000 to mark a coordinate that was
 * never set.
 */
package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;

public class Location extends TagHere {
	
	/**
	 * All three coordinates start at this value, which lies outside every real latitude and
	 * longitude, so isLatLongValid is false for a fresh Location.
	 */
	public static final int INVALID_VALUE = -36000;
	
	private long locationId;
	private double longitude		= INVALID_VALUE;
	private double latitude			= INVALID_VALUE;
	private double altitude			= INVALID_VALUE;

	public Location() {
	}

	public double getAltitude() {
		return altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public long getLocationId() {
		return locationId;
	}

	public double getLongitude() {
		return longitude;
	}
	
	public boolean isAltitudeValid() {
		// The cast truncates toward zero, so -35999.5 becomes -35999 and counts as valid, while
		// -36000.5 becomes -36000 and does not.
		return (int)altitude > INVALID_VALUE;
	}
	
	public boolean isLatLongValid() {
		// Only ranges are checked, so setting just one of latitude or longitude still fails. A NaN
		// value also fails.
		return Math.abs(latitude) <= 90.0 && Math.abs(longitude) <= 180.0;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
}
