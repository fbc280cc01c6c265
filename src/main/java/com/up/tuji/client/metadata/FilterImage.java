/*
 * Describes one filtered rendering of an image. type holds one of the codes above: IMAGE_ORIGINAL
 * for the unfiltered picture, 1001 to 1008 for the named filters, or FILTER_BLUR. The object
 * carries its own url, thumbUrl and creation time next to an Image reference and that image's id.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;

// 滤镜后的图片
@SuppressWarnings("serial")
public class FilterImage extends Tuji {
	/** 1000-原图 */
	public static final int IMAGE_ORIGINAL = 1000;
	/** 1001-Image Unit: Rise */
	public static final int FILTER_RISE = 1001;
	/** 1002-Image Unit: Nashville */
	public static final int FILTER_NASHVILLE = 1002;
	/** 1003-Image Unit: Brannan */
	public static final int FILTER_BRANNAN = 1003;
	/** 1004-Image Unit: Sutro */
	public static final int FILTER_SUTRO = 1004;
	/** 1005-Image Unit: Walden */
	public static final int FILTER_WALDEN = 1005;
	/** 1006-Image Unit: Hefe */
	public static final int FILTER_HEFE = 1006;
	/** 1007-Image Unit: Lomo */
	public static final int FILTER_LOMO = 1007;
	/** 1008-Image Unit: Holiday */
	public static final int FILTER_HOLIDAY = 1008;
	/** 2000-虚化 */
	public static final int FILTER_BLUR = 2000;

	/**
	 * Stored separately from image. Nothing in this class keeps imageId equal to
	 * image.getImageId().
	 */
	private long imageId;
	/**
	 * Primitive int, so an unset type reads as 0, which matches none of the codes above. setType
	 * accepts any int.
	 */
	private int type;
	private String url;
	private String thumbUrl;
	private long createTime;
	private Image image;

	public long getCreateTime() {
		return createTime;
	}

	public Image getImage() {
		return image;
	}

	public long getImageId() {
		return imageId;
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

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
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
}
