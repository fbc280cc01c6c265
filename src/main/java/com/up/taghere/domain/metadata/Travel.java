/*
 * Models a whole travel record: owning Account, title, description, address and Location, a cover
 * Scene, a time span, and the FootMark list, each FootMark holding its own Scenes. Creation,
 * modification, start and end times are boxed, and their getters turn null into 0L. These setters
 * take Long, so passing null clears a time again.
 */
package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;
import com.up.taghere.domain.account.Account;

import java.util.List;

public class Travel extends TagHere {
	
	/**
	 * The three kinds take the even values 1000, 1002 and 1004. The two TYPE_AS_ codes take the
	 * odd values between them.
	 */
	public static final int TYPE_NOT_SURE			= 1000;
	public static final int TYPE_DAILY_LIFE			= 1002;
	public static final int TYPE_TRAVEL				= 1004;
	
	public static final int TYPE_AS_DAILY_LIFE		= 1001;
	public static final int TYPE_AS_TRAVEL			= 1003;
	
	private Account account;
	private String address;
	private Scene coverScene;
	private Long createTime;
	private String description;
	private Long endTime;
	private List<FootMark> footMarks;
	/**
	 * Starts at 1, not 0. It is an int rather than a boolean, so any int can be stored.
	 */
	private int isCoverEdited 		= 1;
	private Long lastModifyTime;
	private Location location;
	private Long startTime;
	private String title;
	private long travelId;
	/**
	 * Defaults to 0, which matches none of the TYPE_ codes, so a never-set type is distinct from
	 * TYPE_NOT_SURE, 1000.
	 */
	private int type;
	private String uuid;
	private long waterMarkId;
	
	public Travel() {
	}

	public Account getAccount() {
		return account;
	}

	public String getAddress() {
		return address;
	}
	
	public Scene getCoverScene() {
		return coverScene;
	}
	
	/**
	 * Unlike the other time getters, this one returns a boxed Long, but it is never null because
	 * null maps to 0L.
	 */
	public Long getCreateTime() {
		return createTime == null ? 0L : createTime;
	}

	public String getDescription() {
		return description;
	}

	public long getEndTime() {
		return endTime == null ? 0L : endTime;
	}

	public List<FootMark> getFootMarks() {
		return footMarks;
	}
	
	public int getIsCoverEdited() {
		return isCoverEdited;
	}
	
	public long getLastModifyTime() {
		return lastModifyTime == null ? 0L : lastModifyTime;
	}

	public Location getLocation() {
		return location;
	}
	
	public long getStartTime() {
		return startTime == null ? 0L : startTime;
	}
	
	public String getTitle() {
		return title;
	}

	public long getTravelId() {
		return travelId;
	}
	
	public int getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public long getWaterMarkId() {
		return waterMarkId;
	}

	public void setAccount(Account user) {
		this.account = user;
	}

	public void setAddress(String locationAddress) {
		this.address = locationAddress;
	}

	public void setCoverScene(Scene coverScene) {
		this.coverScene = coverScene;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setFootMarks(List<FootMark> footMarks) {
		this.footMarks = footMarks;
	}
	
	public void setIsCoverEdited(int isCoverEdited) {
		this.isCoverEdited = isCoverEdited;
	}
	
	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTravelId(long travelId) {
		this.travelId = travelId;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWaterMarkId(long waterMarkId) {
		this.waterMarkId = waterMarkId;
	}

}
