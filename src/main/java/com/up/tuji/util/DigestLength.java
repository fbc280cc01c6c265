package com.up.tuji.util;

/**
 * How many hex characters of an MD5 digest Md5Util.md5Text gives.
 */
public enum DigestLength {
	EL_16, EL_32
}
