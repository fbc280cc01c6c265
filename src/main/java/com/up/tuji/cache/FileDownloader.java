package com.up.tuji.cache;

import android.content.Context;
import android.text.TextUtils;

import com.up.tuji.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {

	/**
	 * Returns the cached file for the given URL, downloading it into the
	 * "http" cache directory first if it is not cached yet.
	 * 
	 * @param url The URL of the file to download.
	 */
	public static File getFile(Context context, String url) {
		return getFile(context, "http", url);
	}

	public static File getFile(Context context, String dir, String url) {
		return getFile(context, dir, url, null);
	}

	/**
	 * Returns the cached or freshly downloaded file, or null if the download fails. An
	 * empty dir falls back to "http".
	 */
	public static File getFile(Context context, String dir, String url,
			final DownloadListener l) {
		if (TextUtils.isEmpty(dir)) {
			dir = "http";
		}
		BufferedOutputStream out = null;
		HttpURLConnection urlConnection = null;
		try {

			// Opens only when the directory has more than 1048576 bytes (1 MiB) free.
			DiskLruCache cache = DiskLruCache.open(context,
					DiskLruCache.getCacheDirectory(context, dir),
					1048576L);
			if (cache == null) {
				return null;
			}
			File file = new File(cache.getFilePath(url));
			if (cache.contains(url)) {
				Logger.debug("!!!!", "getFile - found in http cache - " + url);
			} else {
				Logger.debug("!!!!", "getFile - downloading - " + url);
				CacheUtils.disableConnectionReuseIfNeeded();
				urlConnection = (HttpURLConnection) new URL(url)
						.openConnection();
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream(), 8192);
				out = new BufferedOutputStream(new FileOutputStream(file), 8192);
				// Errors while copying are logged inside copyStream; the partial file is deleted so
				// that contains() doesn't take it for a cached one.
				if (!CacheUtils.copyStream(in, out, l)) {
					file.delete();
					return null;
				}
			}
			return file;
		} catch (final MalformedURLException e) {
			Logger.error("!!!!", e.getMessage(), e);
		} catch (final IOException e) {
			Logger.error("!!!!", e.getMessage(), e);
		} finally {
			// Runs on every path, including a cache hit where both stay null.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error("!!!!",
							"Error in downloadBitmap - " + e.getMessage(), e);
				}
			}
		}

		return null;
	}

}
