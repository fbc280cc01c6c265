package com.up.tuji.util.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储工具类
 * 
 */
public class StorageUtils {

	public static final String TAG = StorageUtils.class.getName();

	private StorageUtils() {

	}

	/**
	 * Returns the application cache directory on external storage. On API levels below 8 the path
	 * <i>("/Android/data/[app_package_name]/cache/")</i> is built from the external storage directory.
	 * <p/>
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}
	 */
	@SuppressLint("NewApi")
	public static File getCacheDirectory(Context context) {
		File appCacheDir = null;
		if (isExternalCacheSupported()) {
			appCacheDir = context.getExternalCacheDir();
		} else {
			String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
			// Builds the per-package cache path by hand when getExternalCacheDir is unavailable.
			// The directory is not created here.
			File filesDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
			appCacheDir = filesDir;
		}
		return appCacheDir;
	}

	public static boolean isExternalCacheSupported() {
		// getExternalCacheDir exists from API level 8, so only the SDK level is checked, not the
		// mount state.
		if (Build.VERSION.SDK_INT >= 8) {
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	public static long getAvailableSpace(File filePath) {
		StatFs stat = new StatFs(filePath.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Usable bytes equal available blocks times block size, e.g. 1000 blocks of 4096 bytes
		// give 4,096,000.
		return availableBlocks * blockSize;
	}

}
