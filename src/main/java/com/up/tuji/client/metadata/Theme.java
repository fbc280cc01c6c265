/*
 * Describes a downloadable theme: id, author, name and text, an os code, a version name and
 * number, and a main url and size. It also holds separate ios2x and ios3x variants with their own
 * sizes, timestamps, a count, a cover image and its ThemeImage list. getCreateTime, getNum, getOs,
 * getSize and getVersionNum return 0 when unset. id, lastModifyTime and the ios2x and ios3x fields
 * pass null through.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

import java.util.List;

@SuppressWarnings("serial")
public class Theme extends Tuji {
	private Integer id;
	/**
	 * Every new Theme starts with this fixed author string. setAuthor(null) clears it, and
	 * getAuthor then returns null.
	 */
	private String author = "示例工作室";
	private String name;
	private String text;
	/**
	 * A plain Integer with no check against Device's OS_ANDROID or OS_IOS codes. When unset, getOs
	 * gives 0, which is neither code.
	 */
	private Integer os;
	private String versionName;
	private Integer versionNum;
	private String url;
	/**
	 * This size belongs to url. The ios2x and ios3x sizes are separate fields whose getters return
	 * null, not 0, when unset.
	 */
	private Long size;
	private String ios2xUrl;
	private Long ios2xSize;
	private String ios3xUrl;
	private Long ios3xSize;
	private Long createTime;
	private Long lastModifyTime;
	private Integer num;
	private String coverImage;
	private List<ThemeImage> themeImages;

	public String getAuthor() {
		return author;
	}

	public String getCoverImage() {
		return coverImage;
	}

	/** 默认0 */
	public Long getCreateTime() {
		return createTime == null ? 0 : createTime;
	}

	public Integer getId() {
		return id;
	}

	public Long getIos2xSize() {
		return ios2xSize;
	}

	public String getIos2xUrl() {
		return ios2xUrl;
	}

	public Long getIos3xSize() {
		return ios3xSize;
	}

	public String getIos3xUrl() {
		return ios3xUrl;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getName() {
		return name;
	}

	/** 默认0 */
	public Integer getNum() {
		return num == null ? 0 : num;
	}

	/** 默认0 */
	public Integer getOs() {
		return os == null ? 0 : os;
	}

	/** 默认0 */
	public Long getSize() {
		return size == null ? 0 : size;
	}

	public String getText() {
		return text;
	}

	public List<ThemeImage> getThemeImages() {
		return themeImages;
	}

	public String getUrl() {
		return url;
	}

	public String getVersionName() {
		return versionName;
	}

	public Integer getVersionNum() {
		// Unlike versionNum, versionName has no default and may be null.
		return versionNum == null ? 0 : versionNum;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIos2xSize(Long ios2xSize) {
		this.ios2xSize = ios2xSize;
	}

	public void setIos2xUrl(String ios2xUrl) {
		this.ios2xUrl = ios2xUrl;
	}

	public void setIos3xSize(Long ios3xSize) {
		this.ios3xSize = ios3xSize;
	}

	public void setIos3xUrl(String ios3xUrl) {
		this.ios3xUrl = ios3xUrl;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public void setOs(Integer os) {
		this.os = os;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThemeImages(List<ThemeImage> themeImages) {
		this.themeImages = themeImages;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}
}
