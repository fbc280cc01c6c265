/*
 * One entry in the flattened photo grid: a photo, a date-group header or a blank filler cell, told
 * apart by type. A header lists its photos in children, and each photo points back to its header
 * through parent.
 */
package com.up.tuji.travelcreate;

import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Location;

import java.util.ArrayList;
import java.util.List;

public class ImageItem {

	public final int type; // 0 - 图片； 1 - 日期分组； 2 - 补齐当前行的空位； 3 - 分组所在行的空位

	public ImageItem parent;
	public Image image;
	public long date;
	public Location location;
	/**
	 * Toggled by the check listeners; toggling a header copies its new value to all of its
	 * children.
	 */
	public boolean selected = false;
	public List<ImageItem> children = new ArrayList<ImageItem>();

	public ImageItem(int type, Image img, long date) {
		super();
		this.type = type;
		this.image = img;
		this.date = date;
	}
}
