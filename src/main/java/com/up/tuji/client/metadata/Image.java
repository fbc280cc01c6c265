/*
 * Describes an original picture: its id, storage URLs, bucket, MD5, dimensions, timestamps, an
 * upload flag and a status code from the constants below. It also holds the owning Account, a
 * Location and a list of further Image objects under filterImage. Dimensions and times are boxed,
 * so an unset value is null inside the object. Their getters substitute 0, so callers get 0 rather
 * than null.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;
import com.up.tuji.client.account.Account;

import java.util.List;

//　原图
@SuppressWarnings("serial")
public class Image extends Tuji {
	/**
	 * Delete and normal use negative codes; using, not using and not-photo use 0, 1 and 2.
	 */
	public static final int STATUS_DELETE = -2;
	public static final int STATUS_NORMAL = -1;
	public static final int STATUS_NOT_PHOTO = 2;
	public static final int STATUS_NOT_USING = 1;
	public static final int STATUS_USING = 0;

	private long imageId;
	/**
	 * Starts at STATUS_USING, which is 0, so a new Image reports status 0 before setStatus is
	 * called.
	 */
	private int status = STATUS_USING;
	private int isUploaded;
	private String url;
	private String thumbUrl;
	private String bucketId;
	private String MD5;
	private Long createTime;
	private Long uploadTime;
	private Integer width;
	private Integer height;
	/**
	 * Typed as Image, not FilterImage, so each entry carries the full Image field set rather than
	 * a filter type code.
	 */
	private List<Image> filterImage;
	private Account account;
	private int isCheckTime;
	private Location location;

	public Account getAccount() {
		return account;
	}

	public String getBucketId() {
		return bucketId;
	}

	public Long getCreateTime() {
		// The conditional's result type is long, so a null field gives 0, which is then boxed back
		// into a Long.
		return createTime == null ? 0 : createTime;
	}

	public List<Image> getFilterImage() {
		return filterImage;
	}

	/** 默认0 */
	public Integer getHeight() {
		return height == null ? 0 : height;
	}

	public long getImageId() {
		return imageId;
	}

	public int getIsCheckTime() {
		return isCheckTime;
	}

	public int getIsUploaded() {
		return isUploaded;
	}

	public Location getLocation() {
		return location;
	}

	public String getMD5() {
		return MD5;
	}

	/** 默认0 */
	public int getStatus() {
		return status;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	/** 默认0 */
	public Long getUploadTime() {
		return uploadTime == null ? 0 : uploadTime;
	}

	public String getUrl() {
		return url;
	}

	/** 默认0 */
	public Integer getWidth() {
		return width == null ? 0 : width;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setFilterImage(List<Image> filterImage) {
		this.filterImage = filterImage;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public void setIsCheckTime(int isCheckTime) {
		this.isCheckTime = isCheckTime;
	}

	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Assigns the MD5 field directly. The parameter differs only in letter case, so no "this." is
	 * needed.
	 */
	public void setMD5(String mD5) {
		MD5 = mD5;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setUploadTime(Long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
}
