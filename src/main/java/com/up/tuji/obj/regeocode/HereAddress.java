package com.up.tuji.obj.regeocode;

import com.up.tuji.client.Tuji;

/**
 * One address of the reverse geocoder used outside China: city, state (first-level
 * administrative area) and country name, each null when the answer has none.
 */
@SuppressWarnings("serial")
public class HereAddress extends Tuji {
	private String city;
	private String state;
	private String country;

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getState() {
		return state;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setState(String state) {
		this.state = state;
	}
}
