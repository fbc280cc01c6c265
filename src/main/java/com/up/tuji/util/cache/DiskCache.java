/*
 * Resolves cache locations and builds file paths for cached items keyed by URL. open creates the
 * directory if it is missing and returns an instance only when that directory is writable and has
 * more free space than the size limit; otherwise it returns null. The static helpers use the
 * external cache directory when external storage is mounted, else the app's internal cache
 * directory. getFilePath joins the instance's directory with a URL-encoded file name.
 */
package com.up.tuji.util.cache;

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

/**
 * 磁盘缓存类
 */
public class DiskCache {

	private static final String TAG = DiskCache.class.getName();
	private final int bufferSize = 1024;
	private long maxSize = 40 * 1024 * 1024;
	private final File cacheDir;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int compressQuality = 70;
	private static final FilenameFilter FILENAME_FILTER = new AnyFileFilter();
	private final Map<String, String> keyMap;
	private int hitCount = 0;
	private int missCount = 0;

	private DiskCache(File dir, long size) {
		// The third argument, true, orders entries by access with the least recent first, and the
		// synchronized wrapper serializes calls from multiple threads.
		keyMap = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));
		cacheDir = dir;
		this.maxSize = size;
	}

	/**
	 * 打开文件夹，目录不可写或剩余空间不足时返回 null
	 */
	public static DiskCache open(Context context, File dir, long maxSize) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (dir.isDirectory() && dir.canWrite()) {
			long availableSpace = StorageUtils.getAvailableSpace(dir);
			// The check is strict, so with 40 MB free and a 40 MB limit open returns null.
			if (availableSpace > maxSize) {
				return new DiskCache(dir, maxSize);
			}
		}
		return null;
	}

	public static File getCacheFile(Context context, String filename) {
		String dirPath;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dirPath = StorageUtils.getCacheDirectory(context).getPath();
		} else {
			dirPath = context.getCacheDir().getPath();
		}
		// The filename is appended as given, and no directory or file is created here.
		File file = new File(dirPath + File.separator + filename);
		return file;
	}

	public static String getCacheDirPath(Context context) {
		String dirPath;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dirPath = StorageUtils.getCacheDirectory(context).getPath();
		} else {
			dirPath = context.getCacheDir().getPath();
		}
		return dirPath;
	}

	/**
	 * The folder of one named cache under the cache path, e.g. ".../cache/tmp"; not created here.
	 */
	public static File getCacheDirectory(Context context, String name) {
		return new File(getCacheDirPath(context) + File.separator + name);
	}

	public static String createFilePath(File dir, String url) {
		String result = null;
		try {
			result = dir.getAbsolutePath() + File.separator + URLEncoder.encode(url.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(TAG, "createFilePath - " +e.getMessage(), e);
		}
		return result;

	}

	public String getFilePath(String url) {
		return createFilePath(cacheDir, url);
	}
}
