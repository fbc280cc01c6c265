/*
 * Holds one scene: text, an Image and a FilterImage, a Location, an Audio, timestamps, and its
 * position (sceneIndex) within the footprint named by footMarkId. Fields have no defaults, so
 * unset numbers read as 0 and unset objects as null. Nothing here ties footMarkId or sceneIndex to
 * a FootMark's own scenes list.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

// 场景
@SuppressWarnings("serial")
public class Scene extends Tuji {
	private long sceneId;
	private String text;
	private Image image;
	private Location location;
	private Audio audio;
	private long createTime;
	/**
	 * Not validated here; duplicate or missing indexes within one footprint are accepted.
	 */
	private int sceneIndex;
	private long footMarkId;
	private int isCheckTime;
	/**
	 * An int flag like isCheckTime. Its values are not checked.
	 */
	private int selected;
	private FilterImage filterImage;
	private long origTime;

	public Audio getAudio() {
		return audio;
	}

	public long getCreateTime() {
		return createTime;
	}

	public FilterImage getFilterImage() {
		return filterImage;
	}

	public long getFootMarkId() {
		return footMarkId;
	}

	public Image getImage() {
		return image;
	}

	public int getIsCheckTime() {
		return isCheckTime;
	}

	public Location getLocation() {
		return location;
	}

	public long getOrigTime() {
		return origTime;
	}

	public long getSceneId() {
		return sceneId;
	}

	public int getSceneIndex() {
		return sceneIndex;
	}

	public int getSelected() {
		return selected;
	}

	public String getText() {
		return text;
	}

	public void setAudio(Audio audio) {
		this.audio = audio;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFilterImage(FilterImage filterImage) {
		this.filterImage = filterImage;
	}

	public void setFootMarkId(long footMarkId) {
		this.footMarkId = footMarkId;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setIsCheckTime(int isCheckTime) {
		this.isCheckTime = isCheckTime;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setOrigTime(long origTime) {
		this.origTime = origTime;
	}

	public void setSceneId(long sceneId) {
		this.sceneId = sceneId;
	}

	public void setSceneIndex(int sceneIndex) {
		this.sceneIndex = sceneIndex;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setText(String text) {
		this.text = text;
	}
}
