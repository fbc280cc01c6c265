/*
 * Holds one district as a serializable value: its name, the names of its city and province, its
 * centre point and its pinyin forms, all set through plain setters.
 */
package com.up.tuji.obj.location;

import com.up.tuji.client.Tuji;
import com.up.tuji.client.metadata.Location;

/*
 * 区县模型，带所属城市、省份、中心坐标和拼音(小写)
 */
@SuppressWarnings("serial")
public class District extends Tuji {
	private String name;
	private String cityName;
	private String provinceName;
	/**
	 * The centre point. When the district data is read, this gets the file's WGS-84 latitude and
	 * longitude, which GeoUtils uses to find the nearest district.
	 */
	private Location location;
	/**
	 * Lower-case pinyin of the name without spaces, and its lower-case initials.
	 */
	private String pinyin;
	private String pinyinShort;

	public String getCityName() {
		return cityName;
	}
	public Location getLocation() {
		return location;
	}
	public String getName() {
		return name;
	}
	public String getPinyin() {
		return pinyin;
	}
	public String getPinyinShort() {
		return pinyinShort;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public void setPinyinShort(String pinyinShort) {
		this.pinyinShort = pinyinShort;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
