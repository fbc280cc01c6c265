package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeResult (address to point). The app makes no such
 * search; it appears only in the listener it implements.
 */
public class GeocodeResult {

	private GeocodeResult() {
	}
}
