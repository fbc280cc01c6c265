package com.up.tuji.util;

import android.text.TextUtils;

import com.up.tuji.TujiApp;
import com.up.tuji.util.cache.DiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private static final String TAG = FileUtils.class.getName();

	public static String getCachedFile(String url, String cacheName) {
		if (TextUtils.isEmpty(url)) {
			// Empty inputs fall back to fixed key and directory names, so the cache is never given
			// an empty key or directory.
			url = "error";
		}
		if (TextUtils.isEmpty(cacheName)) {
			cacheName = "tmp";
		}

		TujiApp app = TujiApp.getInstance();
		File cacheDir = DiskCache.getCacheDirectory(app, cacheName);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// The cache is opened with a 1 MiB limit (1024 * 1024 bytes) on every call.
		long maxCacheSize = 1024 * 1024;
		DiskCache cache = DiskCache.open(app, cacheDir, maxCacheSize);
		// Returns null when the cache cannot be opened.
		return cache != null ? cache.getFilePath(url) : null;
	}

	public static void createDirectory(String targetDir) {
		if (!TextUtils.isEmpty(targetDir)) {
			File targetDirFile = new File(targetDir);
			if (!targetDirFile.exists()) {
				try {
					targetDirFile.mkdirs();
				} catch (Exception ex) {
					Logger.error(TAG, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Consumes and closes in. Returns false on any exception.
	 */
	public static boolean copyStreamToFile(InputStream in, String outFile) {
		boolean success = false;
		OutputStream fOut = null;
		try {
			fOut = new FileOutputStream(outFile);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, and the > 0 test ends the loop there.
			while ((len = in.read(buf)) > 0) {
				fOut.write(buf, 0, len);
			}
			in.close();
			fOut.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On success both streams are already closed, so this cleanup only runs after a
			// failure; errors while closing are swallowed.
			if (!success) {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception ignored) {
				}
				try {
					if (fOut != null) {
						fOut.close();
					}
				} catch (Exception ignored) {
				}
			}
		}
		return success;
	}

	public static String getTmpCachedFile(String url) {
		return getCachedFile(url, "tmp");
	}

	/**
	 * @param path
	 *            cacheFile path.
	 * @return a file uri of the path.
	 */
	public static String toFileUrl(String path) {
		// A null path is returned as null.
		String uri = path;
		if (uri != null) {
			if (!uri.toLowerCase().startsWith("file://") && !uri.toLowerCase().startsWith("http://") && !uri.toLowerCase().startsWith("https://") && !isDrawableUri(uri)) {
				uri = "file://" + uri;
			}
		}
		return uri;
	}

	/**
	 * Checks if the path is a uri of a drawable resource.
	 */
	public static boolean isDrawableUri(String uri) {
		// This check is case-sensitive, unlike the scheme checks in toFileUrl.
		return uri != null && uri.startsWith("drawable://");
	}

}
