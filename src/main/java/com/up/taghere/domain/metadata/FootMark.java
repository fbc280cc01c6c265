/*
 * Represents one footmark within a travel: title, description and hint, an address and Location, a
 * start/end time span, and the Scene objects attached to it. It points to its travel by travelId
 * and to a puzzle by puzzleId, while each Scene points back by its own footMarkId. All id and time
 * fields are primitive longs, so an unset value reads as 0 rather than null.
 */
package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;

import java.util.List;

public class FootMark extends TagHere {
	
	private String address;
	private String description;
	private String descriptionHint;
	private long footMarkId;
	/**
	 * The start and end times are independent fields, and no code here checks that endTime is not
	 * before startTime.
	 */
	private long endTime;
	private Location location;
	private long puzzleId;
	/**
	 * Null until setScenes is called. The getter returns the stored list reference itself, so
	 * changes made through it show up in this FootMark.
	 */
	private List<Scene> scenes;
	private long startTime;
	private String title;
	private long travelId;
	private String uuid;
	
	public FootMark() {
	}

	public String getAddress() {
		return address;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getDescriptionHint() {
		return descriptionHint;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getFootMarkId() {
		return footMarkId;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public long getPuzzleId() {
		return puzzleId;
	}
	
	public List<Scene> getScenes() {
		return scenes;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public long getTravelId() {
		return travelId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAddress(String locationAddress) {
		this.address = locationAddress;
	}
	
	public void setDescription(String footMarkDescr) {
		this.description = footMarkDescr;
	}
	
	public void setDescriptionHint(String descriptionHint) {
		this.descriptionHint = descriptionHint;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFootMarkId(long footMarkId) {
		this.footMarkId = footMarkId;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public void setPuzzleId(long puzzleId) {
		this.puzzleId = puzzleId;
	}
	
	public void setScenes(List<Scene> scenes) {
		this.scenes = scenes;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTravelId(long travelId) {
		this.travelId = travelId;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
