/*
 * Describes one text item drawn on a watermark. It holds where drawing starts and which corner or
 * edge that point anchors, the font size and typeface, the text, shadow and background colors, a
 * rule string and the kind of text. The public int constants give the codes for alignment,
 * typeface and type. The setters store whatever int they receive without checking it against those
 * codes.
 */
package com.up.taghere.domain.metadata.watermark;

import com.up.taghere.domain.TagHere;
import com.up.taghere.domain.metadata.Point;
import com.up.taghere.domain.metadata.UPColor;

public class WmText extends TagHere {
	
	/**
	 * Alignment codes run from 1 to 6, but alignmentType starts at 0, which matches none of them,
	 * so a new instance has no listed alignment until setAlignmentType is called.
	 */
	@SuppressWarnings("unused")
	public static final int ALIGNMENT_TYPE_LEFT_TOP = 1;

	@SuppressWarnings("unused")
	public static final int ALIGNMENT_TYPE_LEFT_BOTTOM = 2;

	@SuppressWarnings("unused")
	public static final int ALIGNMENT_TYPE_RIGHT_TOP = 3;

	@SuppressWarnings("unused")
	public static final int ALIGNMENT_TYPE_RIGHT_BOTTOM = 4;

	@SuppressWarnings("unused")
	public static final int ALIGNMENT_TYPE_CENTER_TOP = 5;

	@SuppressWarnings("unused")
	public static final int ALIGNMENT_TYPE_CENTER_BOTTOM = 6;
	
	/**
	 * 对齐类型，即以那个顶点为起点开始绘制字符串。
	 */
	private int alignmentType;

	/**
	 * 背景颜色
	 */
	@SuppressWarnings("unused")
	private UPColor backgroundColor;

	/**
	 * 字体大小
	 */
	private int fontSize;

	/**
	 * 转换规则字符串
	 */
	private String rule;

	/**
	 * 文字阴影颜色
	 */
	private UPColor shadowColor;

	/**
	 * 开始绘制的点
	 */
	private Point startPoint;

	/**
	 * 字体颜色
	 */
	private UPColor textColor;
	
	/**
	 * 字体类型
	 */
	@SuppressWarnings("unused")
	private int typeFace=WmText.TYPEFACE_DEFAULT;
	/**
	 * It is declared below the typeFace field that uses it as a default; as a static constant it
	 * is set before any instance initializer runs, so this order has no effect.
	 */
	@SuppressWarnings("unused")
	public static final int TYPEFACE_DEFAULT = 0;
	@SuppressWarnings("unused")
	public static final int TYPEFACE_BOLD = 1;
	
	/**
	 * 文字类型
	 */
	@SuppressWarnings("unused")
	private int type=WmText.TYPE_DESCRIPTION;
	/**
	 * The type field starts at this value, 0, so a new WmText counts as a description until
	 * setType is called.
	 */
	@SuppressWarnings("unused")
	public static final int TYPE_DESCRIPTION=0;
	@SuppressWarnings("unused")
	public static final int TYPE_TITLE=1;
	@SuppressWarnings("unused")
	public static final int TYPE_ALTITUDE=2;
	@SuppressWarnings("unused")
	public static final int TYPE_ADDRESS=3;

	/**
	 * These getters return the stored references as they are, so a color or point obtained here is
	 * the same object this WmText holds.
	 */
	public int getAlignmentType() {
		return alignmentType;
	}

	public UPColor getBackgroundColor() {
		return backgroundColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * The rule string is only stored here; nothing in this class applies it.
	 */
	public String getRule() {
		return rule;
	}

	public UPColor getShadowColor() {
		return shadowColor;
	}

	public Point getStartPoint() {
		return startPoint;
	}

	public UPColor getTextColor() {
		return textColor;
	}
	
	public int getType() {
		return type;
	}

	public int getTypeFace() {
		return typeFace;
	}

	/**
	 * Any int is accepted, including values outside the 1 to 6 alignment codes.
	 */
	public void setAlignmentType(int alignmentType) {
		this.alignmentType = alignmentType;
	}

	public void setBackgroundColor(UPColor backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setShadowColor(UPColor shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}

	public void setTextColor(UPColor textColor) {
		this.textColor = textColor;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setTypeFace(int typeFace) {
		this.typeFace = typeFace;
	}
}
