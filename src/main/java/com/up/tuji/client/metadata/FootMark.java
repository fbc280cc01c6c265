/*
 * Groups one footprint record: a title, an address, an optional Location, a start and end time, an
 * ordered list of Scene entries and free text. puzzleId and travelId link it to other records. The
 * getters return the stored references, so the scenes list and pois array are shared with whoever
 * set them. A change made through either side is seen by both.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

import java.util.List;

// 足迹
@SuppressWarnings("serial")
public class FootMark extends Tuji {
	private long footMarkId;
	private String uuid;
	private String title;
	private String address;
	private Location location;
	// 0: false, 1:true
	private int isCheckTime;
	/**
	 * Primitive longs default to 0. Nothing here checks that startTime is not after endTime.
	 */
	private long startTime;
	private long endTime;
	private List<Scene> scenes;
	private String text;
	private long puzzleId;
	private long travelId;
	/**
	 * Null until setPois is called.
	 */
	private String[] pois;

	public String getAddress() {
		return address;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getFootMarkId() {
		return footMarkId;
	}

	public int getIsCheckTime() {
		return isCheckTime;
	}

	public Location getLocation() {
		return location;
	}

	public String[] getPois() {
		return pois;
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

	public String getText() {
		return text;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFootMarkId(long footMarkId) {
		this.footMarkId = footMarkId;
	}

	/** 0: false, 1:true */
	public void setIsCheckTime(int isCheckTime) {
		this.isCheckTime = isCheckTime;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setPois(String[] pois) {
		this.pois = pois;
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

	public void setText(String text) {
		this.text = text;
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
