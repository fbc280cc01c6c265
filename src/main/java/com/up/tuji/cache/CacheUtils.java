package com.up.tuji.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.up.tuji.TujiApp;
import com.up.tuji.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheUtils {

	public final static String TAG = CacheUtils.class.getName();

	private CacheUtils() {

	}

	@SuppressLint("NewApi")
	public static long getAvailableSize(File dir) {
		final StatFs stats = new StatFs(dir.getPath());
		final long blockSize = stats.getBlockSize();
		return stats.getAvailableBlocks() * blockSize;
	}

	@SuppressLint("NewApi")
	public static File getDiskCacheDir(Context context) {
		// getExternalCacheDir needs API 8, so older versions build the same path by hand under
		// external storage.
		if (hasFroyo()) {
			return context.getExternalCacheDir();
		} else {
			final String cacheDir = "/Android/data/" + context.getPackageName()
					+ "/cache/";
			return new File(Environment.getExternalStorageDirectory().getPath()
					+ cacheDir);
		}
	}

	/**
	 * Copy the content of the input stream into the output stream, using a
	 * temporary 1024 byte buffer. Progress is posted to the listener on the UI
	 * thread; errors are logged and not rethrown.
	 * 
	 * @param in The input stream to copy from.
	 * @param out The output stream to copy to.
	 * @return false when the copy failed partway
	 */
	public static boolean copyStream(InputStream in, OutputStream out, final DownloadListener l) {
		try {
			int count;
			long total = 0L;
			byte[] data = new byte[1024];
			while ((count = in.read(data, 0, 1024)) != -1) {
				out.write(data, 0, count);
				total +=count;
				if(l != null) {
					// One runnable is posted per read of up to 1024 bytes, so a 1 MiB download
					// posts about 1024 progress updates.
					TujiApp.getInstance().getCurrentActivity().runOnUiThread(new ProgressNotifier(l, total));
				}
			}
			// Called on the copying thread, and only when the whole stream was read without an
			// exception.
			if(l != null) {
				l.onComplete();
			}
			return true;
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			return false;
		}
	}

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean isEclairOrOlder() {
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Sets a process-wide property, so it affects every later HttpURLConnection.
	 */
	public static void disableConnectionReuseIfNeeded() {
		if (isEclairOrOlder()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

}
