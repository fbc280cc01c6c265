package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's RegeocodeAddress: the address of a point, down to its
 * district. The data here go no finer, so neighbourhood and building are empty and there are no
 * POIs.
 */
public class RegeocodeAddress {
	private final String province;
	private final String city;
	private final String district;
	private final String formatAddress;

	RegeocodeAddress(String province, String city, String district, String formatAddress) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getNeighborhood() {
		return "";
	}

	public String getBuilding() {
		return "";
	}

	public List<PoiItem> getPois() {
		return new ArrayList<PoiItem>();
	}
}
