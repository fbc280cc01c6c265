/*
 * Carries one audio clip's id, name, type code, length, URL, thumbnail URL and creation time;
 * Scene holds one as its audio. The type is an int code, TYPE_MP3 1000 or TYPE_AMR 1001. The field
 * starts at 0, which is neither, until setType is called, and no value passed to setType is
 * checked.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

public class Audio extends Tuji {
	
	public static final int TYPE_MP3	= 1000;
	public static final int TYPE_AMR	= 1001;
	
	private long audioId;
	private long createTime;
	/**
	 * Stored as given by the caller. Nothing in this class fixes its unit.
	 */
	private long length;
	private String thumbUrl;
	private int type;
	private String url;
	private String name;
	
	public long getAudioId() {
		return audioId;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public long getLength() {
		return length;
	}
	
	public String getThumbUrl() {
		return thumbUrl;
	}
	
	public int getType() {
		return type;
	}
	
	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public void setAudioId(long audioRecordId) {
		this.audioId = audioRecordId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
