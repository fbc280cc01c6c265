/*
 * Holds a geographic position whose coordinates start at INVALID_VALUE, so an unset position can
 * be detected. isLatLongValid fails for the default because 36000 exceeds 90. isAltitudeValid
 * needs the truncated altitude to be above -36000.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

// 位置信息
@SuppressWarnings("serial")
public class Location extends Tuji {
	public static final int INVALID_VALUE = -36000;

	private long locationId;
	private double longitude = INVALID_VALUE; // 经度
	private double latitude = INVALID_VALUE; // 纬度
	private double altitude = INVALID_VALUE; // 海拔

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
		// Casts to int first. For example, -35999.5 truncates to -35999 and counts as valid, while
		// -36000.7 truncates to -36000 and does not.
		return ((int) altitude > INVALID_VALUE);
	}

	public boolean isLatLongValid() {
		return (Math.abs(latitude) <= 90) && (Math.abs(longitude) <= 180);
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
