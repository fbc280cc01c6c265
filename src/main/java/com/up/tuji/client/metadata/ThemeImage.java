/*
 * Holds one image of a theme: its own id, the themeId of the Theme it belongs to, a url and a
 * creation time. All fields are boxed and returned as stored, so unset values come back as null.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

@SuppressWarnings("serial")
public class ThemeImage extends Tuji {
	private Integer id;
	private Integer themeId;
	private String url;
	private Long createTime;

	public Long getCreateTime() {
		return createTime;
	}

	public Integer getId() {
		return id;
	}

	public Integer getThemeId() {
		return themeId;
	}

	public String getUrl() {
		return url;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setThemeId(Integer themeId) {
		this.themeId = themeId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
