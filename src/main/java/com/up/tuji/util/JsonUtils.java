package com.up.tuji.util;

import com.google.gson.Gson;

public class JsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * Fields map to keys by name. Null or empty input gives null; malformed JSON throws Gson's
	 * unchecked JsonSyntaxException.
	 */
	public static <T> T fromJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
	
}
