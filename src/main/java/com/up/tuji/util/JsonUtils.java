package com.up.tuji.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * Fields map to keys by name. Null or empty input gives null; malformed JSON throws Gson's
	 * unchecked JsonSyntaxException.
	 */
	public static <T> T fromJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}

	/**
	 * The whole stream, read as UTF-8.
	 */
	public static <T> T fromJson(InputStream in, Class<T> type) throws IOException {
		return GSON.fromJson(new InputStreamReader(in, "UTF-8"), type);
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
	
}
