package com.amap.api.services.help;

/**
 * Stand-in for the AMap search SDK's Tip: one suggestion for typed input, a place name and the
 * district it is in.
 */
public class Tip {
	private final String name;
	private final String district;

	Tip(String name, String district) {
		this.name = name;
		this.district = district;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}
}
