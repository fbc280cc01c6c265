/*
 * Describes one photo scene in a footmark: image and thumbnail URLs, pixel size, an optional crop
 * Rect, a Location, an attached Audio, its puzzle slot and a status code. Width and height are
 * boxed so they can be unset, and their getters report 0 in that case.
 */
package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;
import com.up.tuji.client.metadata.Audio;

public class Scene extends TagHere {
	
	/**
	 * The five status values run from -2 to 2. A new Scene starts at STATUS_USING, 0, not
	 * STATUS_NORMAL, -1, and setStatus stores any int without checking it against this set.
	 */
	public static final int STATUS_NORMAL			= -1;
	public static final int STATUS_DELETE			= -2;
	public static final int STATUS_USING			= 0;
	public static final int STATUS_NOT_USING		= 1;
	public static final int STATUS_NOT_PHOTO		= 2;

	private Audio audio;
	private long createTime;
	private Rect cropRect;				//以像素为单位的剪切框
	private String description;
	/**
	 * Back-reference to the owning FootMark's footMarkId. Nothing here keeps it in step with that
	 * FootMark's scenes list.
	 */
	private long footMarkId;
	private Integer height;
	private Location location;
	/**
	 * Primitive, so a scene never placed in a puzzle reports index 0, which cannot be told apart
	 * from a scene in the first slot.
	 */
	private int puzzleIndex;
	private long sceneId;
	private int status 				= STATUS_USING;
	private String thumbUrl;
	private String url;
	private String uuid;
	private Integer width;
	
	public Scene() {
	}
	
	public Audio getAudio() {
		return audio;
	}

	public long getCreateTime() {
		return createTime;
	}

	public Rect getCropRect() {
		return cropRect;
	}

	public String getDescription() {
		return description;
	}

	public long getFootMarkId() {
		return footMarkId;
	}

	public int getHeight() {
		return height == null ? 0 : height;
	}

	public Location getLocation() {
		return location;
	}

	public int getPuzzleIndex() {
		return puzzleIndex;
	}

	public long getSceneId() {
		return sceneId;
	}
	
	public int getStatus() {
		return status;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
	
	public String getUrl() {
		return url;
	}

	public String getUuid() {
		return uuid;
	}

	public int getWidth() {
		return width == null ? 0 : width;
	}

	public void setAudio(Audio audio) {
		this.audio = audio;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCropRect(Rect cropRect) {
		this.cropRect = cropRect;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFootMarkId(long footMarkId) {
		this.footMarkId = footMarkId;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setPuzzleIndex(int puzzleIndex) {
		this.puzzleIndex = puzzleIndex;
	}
	
	public void setSceneId(long sceneId) {
		this.sceneId = sceneId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
}
