package com.up.taghere.domain.metadata;

import com.up.taghere.domain.TagHere;

/**
 * A colour by its alpha, red, green and blue parts, each 0..255.
 */
@SuppressWarnings("serial")
public class UPColor extends TagHere {

	private int a;
	private int r;
	private int g;
	private int b;

	public int getA() {
		return a;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}
}
