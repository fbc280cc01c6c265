/*
 * Data holder for a city with an id, a name and its list of districts, extending Tuji.
 */
package com.up.tuji.obj.location;

import com.up.tuji.client.Tuji;

import java.util.List;

/*
 * 城市模型，城市有区县列表
 */
public class City extends Tuji {
	 /**
	  * Stays null until setDistrictList is called; the getter returns the stored list itself.
	  */
	 private List<District> districtList;
	 private int id;
	 private String name;
	 
	public List<District> getDistrictList() {
		return districtList;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setDistrictList(List<District> districtList) {
		this.districtList = districtList;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	 
}
