/*
 * Carries one watermark's data: a flag saying whether it may be placed randomly, an image
 * rectangle, a list of text items, a url and an id. Each value is stored by a setter and returned
 * unchanged by its getter.
 */
package com.up.taghere.domain.metadata.watermark;

import com.up.taghere.domain.TagHere;
import com.up.taghere.domain.metadata.Rect;

import java.util.List;

/**
 * 水印信息类，包含位置大小和信息
 */
public class WaterMark extends TagHere {

	@SuppressWarnings("unused")
	public static final int RANDOM_NO=0;
	@SuppressWarnings("unused")
    public static final int RANDOM_YES=1;
    
    /**
     * A plain int meant to hold RANDOM_NO or RANDOM_YES; it starts at 0, which equals RANDOM_NO,
     * so a new instance is not random until setCanRandom(RANDOM_YES) is called.
     */
    private int canRandom;

	private Rect imageRect;

	/**
	 * Stays null until setTexts is called; no empty list is created.
	 */
	private List<WmText> texts;

	private String url;

	/**
	 * Stays 0 until setWaterMarkId is called.
	 */
	@SuppressWarnings("unused")
    private long waterMarkId;
	

	public int getCanRandom() {
		return canRandom;
	}

	public Rect getImageRect() {
		return imageRect;
	}

	public List<WmText> getTexts() {
		return texts;
	}

	public String getUrl() {
		return url;
	}

	public long getWaterMarkId() {
		return waterMarkId;
	}

	public void setCanRandom(int canRandom) {
		this.canRandom = canRandom;
	}

	public void setImageRect(Rect imageRect) {
		this.imageRect = imageRect;
	}

	public void setTexts(List<WmText> texts) {
		this.texts = texts;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWaterMarkId(long waterMarkId) {
		this.waterMarkId = waterMarkId;
	}
}
