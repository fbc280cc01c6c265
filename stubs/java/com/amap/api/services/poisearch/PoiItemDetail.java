package com.amap.api.services.poisearch;

/**
 * Stand-in for the AMap search SDK's PoiItemDetail (details of one POI). The app asks for none;
 * it appears only in the listener it implements.
 */
public class PoiItemDetail {

	private PoiItemDetail() {
	}
}
