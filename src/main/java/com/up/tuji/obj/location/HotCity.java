/*
 * Public-field record pairing a city name with its latitude and longitude.
 */
package com.up.tuji.obj.location;

/*
 * 热门城市类，包含经纬度
 * 
 * */
public class HotCity {
	public String name;
	public double latitude;
	public double longitude;
}
