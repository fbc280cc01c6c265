/*
 * Holds one reverse-geocoding result: its address components, a formatted address string and a
 * list of type strings, all set and read through plain setters and getters. The TYPE_ constants
 * are fixed type strings that callers can compare against entries of types.
 */
package com.up.tuji.obj.regeocode;

import com.up.tuji.client.Tuji;

import java.util.List;

public class Result extends Tuji {
	public static final String TYPE_COUNTRY = "country";
	public static final String TYPE_STATE = "administrative_area_level_1";
	public static final String TYPE_CITY = "locality";
	public static final String TYPE_TOWN = "sublocality";
	public static final String TYPE_ROUTE = "route";

	private List<AddressComponent> address_components;
	private String formatted_address;
	private List<String> types;

	/**
	 * The getters return the stored lists themselves, so changes made through them alter this
	 * result.
	 */
	public List<AddressComponent> getAddressComponents() {
		return this.address_components;
	}

	public String getFormattedAddress() {
		return this.formatted_address;
	}

	public List<String> getTypes() {
		return this.types;
	}

	public void setAddressComponents(List<AddressComponent> addressComponents) {
		this.address_components = addressComponents;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formatted_address = formattedAddress;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}
}
