package com.up.tuji.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * The MD5 of a file's bytes as 32 lower-case hex characters.
	 */
	public static String md5File(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}

	/**
	 * The MD5 of a text's UTF-8 bytes in lower-case hex: all 32 characters, or for EL_16 the middle
	 * 16 (characters 8 to 23), the short form of an MD5.
	 */
	public static String md5Text(String text, DigestLength length) {
		MessageDigest digest = newDigest();
		digest.update(text.getBytes(Charset.forName("UTF-8")));
		String hex = toHex(digest.digest());
		return length == DigestLength.EL_16 ? hex.substring(8, 24) : hex;
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

}
