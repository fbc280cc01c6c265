/*
 * Maps URLs to files in one cache directory and tracks which of them exist on disk. open() builds
 * an instance only when the directory is usable, and callers then use getFilePath() and contains()
 * on it. A key's file name is the key with asterisks removed, then URL-encoded. contains() checks
 * the in-memory map first, then the disk, and records any file it finds there. clearStale() is
 * static and deletes files older than ten days from a named subdirectory of the cache path.
 */
package com.up.tuji.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.up.tuji.util.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskLruCache {

	private static final FilenameFilter fileFilter = new AllFilesFilter();

	private static final String TAG = DiskLruCache.class.getName();

	private final int maxEntries = 1024;
	private int entryCount = 0;

	private final Map<String, String> entries;

	/**
	 * Current cache size in bytes.
	 */
	private int totalSize = 0;

	/**
	 * Max cache size in bytes.
	 */
	private long maxBytes = 41943040;

	private final File directory;

	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int compressQuality = 70;

	private DiskLruCache(File directory, long maxBytes) {
		// Access-ordered LinkedHashMap, so iteration runs from the least to the most recently used
		// key; the synchronized wrapper serialises single calls only.
		this.entries = Collections
				.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f,
						true));
		this.directory = directory;
		this.maxBytes = maxBytes;
	}

	/**
	 * Returns null when the directory can't be created, isn't writable, or doesn't have more free
	 * space than maxBytes; for example, 1048576 needs more than 1 MB free. Callers must check for
	 * null.
	 */
	public static DiskLruCache open(Context context, File directory, long maxBytes) {
		if (!directory.exists()) {
			directory.mkdirs();
		}

		if ((directory.isDirectory() && directory.canWrite() && CacheUtils
				.getAvailableSize(directory) > maxBytes)) {
			return new DiskLruCache(directory, maxBytes);

		} else {
			return null;
		}
	}

	public static String getCachePath(Context context) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = CacheUtils.getDiskCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	/**
	 * For example, the key "a*b c" becomes "ab+c", since URLEncoder turns a space into "+".
	 * Returns null if UTF-8 encoding throws.
	 */
	public static String createFilePath(File cacheDir, String key) {
		String filePath = null;
		try {
			filePath = cacheDir.getAbsolutePath()
					+ File.separator
					+ URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, "createFilePath - " + e.getMessage(), e);
		}
		return filePath;
	}

	/**
	 * Removes expired entries from the cache.
	 */
	public static void clearStale(Context context, String dir) {
		deleteExpired(getCacheDirectory(context, dir));
	}

	// Deletes files older than ten days.
	private static void deleteExpired(File dir) {
		if (dir != null) {
			File[] listFiles = dir.listFiles(fileFilter);
			if (listFiles != null) {
				long now = System.currentTimeMillis();
				for (int i = 0; i < listFiles.length; i++) {
					// 864000000 ms is 10 × 24 × 3600 × 1000, that is, ten days since the last
					// modification.
					if (now - listFiles[i].lastModified() > 864000000L) {
						listFiles[i].delete();
					}
				}
			}

		}
	}

	private void put(String key, String value) {
		entries.put(key, value);
		entryCount = entries.size();
		// Adds the file's length on disk, which is 0 if the file is missing; a duplicate key is
		// counted again.
		totalSize += new File(value).length();
	}

	public static File getCacheDirectory(Context context, String dir) {
		String cachePath = getCachePath(context);
		return new File(cachePath + File.separator + dir);
	}

	public boolean contains(String url) {
		// A file written by another instance is picked up from disk here, so a second lookup of
		// the same URL is served from the map.
		if (!entries.containsKey(url)) {
			String filePath = createFilePath(directory, url);
			File file = new File(filePath);
			if (file.exists()) {
				put(url, filePath);
			} else {
				return false;
			}
		}
		return true;
	}

	public String getFilePath(String url) {
		return createFilePath(directory, url);
	}
}
