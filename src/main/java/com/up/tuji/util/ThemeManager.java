/*
 * Process-wide singleton that keeps the theme list and the on-disk theme folders. The list comes
 * from a DBCache entry used as is for an hour, otherwise refreshed by an API request whose
 * ThemeListCallback replaces it and notifies the Observable observers. Downloads run on a
 * three-thread pool as ThemeDownloadTask objects, deduplicated by file URL through downloadTasks,
 * while themes numbered below 4 are unpacked from app resources by ensureThemeInstalled. Each
 * theme lives in a cache folder named from its number and version.
 */
package com.up.tuji.util;

import android.text.TextUtils;

import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.db.model.DBCache;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeManager extends Observable {
	private static ThemeManager instance = null;
	/**
	 * Set by requestThemes and cleared by ThemeListCallback, so a second request is not started
	 * while one is pending.
	 */
	boolean fetching = false;
	/**
	 * Keyed by the archive's file URL; ThemeDownloadTask adds and removes entries while holding
	 * this map's lock.
	 */
	Map<String, ThemeDownloadTask> downloadTasks = new HashMap<String, ThemeDownloadTask>();
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	List<Theme> themes = new ArrayList<Theme>();

	/**
	 * Constructor of Singleton
	 */
	private ThemeManager() {
		loadThemes();
	}

	/**
	 * Get Singleton object
	 */
	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	// Re-declared so ThemeListCallback in this package can mark changes
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * Example: num 5 and version 2 give folder "theme_5_2", while version 0 or below gives
	 * "theme_5"; the name then goes to FileUtils.getCachedFile with "theme".
	 */
	final String buildThemePath(int num, int versionNum) {
		String subPath = "theme_" + num;
		if (versionNum > 0) {
			subPath += "_" + versionNum;
		}
		return FileUtils.getCachedFile(subPath, "theme");
	}

	/**
	 * A null theme maps to the default folder "theme_0"; a null version counts as 0.
	 */
	private String resolveThemePath(Theme theme) {
		String path;
		if (theme == null) {
			path = buildThemePath(0, 0);
		} else {
			int versionNum = 0;
			if (theme.getVersionNum() != null) {
				versionNum = theme.getVersionNum();
			}
			path = buildThemePath(theme.getNum(), versionNum);
		}
		return path;
	}

	/**
	 * Numbers 1 to 3 have their own resource and all others share the default;
	 * ensureThemeInstalled opens these same ids as raw archives.
	 */
	public int getThemeIconRes(long num) {
		int resId = R.drawable.theme_default;
		if (num == 1) {
			resId = R.drawable.theme_splash;
		} else if (num == 2) {
			resId = R.drawable.theme_classic;
		} else if (num == 3) {
			resId = R.drawable.theme_anniver;
		}
		return resId;
	}

	/**
	 * Get root directory for theme resources
	 */
	public String getThemeDir(int themeNum) {
		return getThemeDir(themeNum, 0);
	}

	public String getThemeDir(int themeNum, int versionNum) {
		Theme theme = new Theme();
		theme.setNum(themeNum);
		theme.setVersionNum(versionNum);
		return getThemeDir(theme);
	}

	/**
	 * If the theme folder holds a subfolder, returns the first one listFiles reports (in no
	 * guaranteed order), so an archive that unpacks into one top folder resolves to it; otherwise
	 * returns the folder itself.
	 */
	public String getThemeDir(Theme theme) {
		String path = resolveThemePath(theme);
		File f = new File(path);
		if (f.isDirectory()) {
			for (File file : f.listFiles()) {
				if (file.isDirectory()) {
					return file.getAbsolutePath();
				}
			}
		}
		return path;
	}

	/**
	 * Download theme
	 */
	public void downloadTheme(Theme theme, ThemeDownloadListener listener) {
		// A theme without a URL needs no download: the listener is called at once, on the caller's
		// thread, with its folder and number 0.
		if (theme != null) {
			if (TextUtils.isEmpty(theme.getUrl())) {
				listener.onDownloadSucceeded(resolveThemePath(theme), 0);
				return;
			}
			String url = FileUtils.toFileUrl(theme.getUrl());
			// This unlocked check avoids submitting a duplicate task; ThemeDownloadTask.run
			// repeats it under the map's lock.
			if (downloadTasks.containsKey(url) && downloadTasks.get(url) != null) {
				if (listener != null) {
					downloadTasks.get(url).setListener(listener);
				}
			} else {
				executor.submit(new ThemeDownloadTask(this, url, listener, theme));
			}
		}
	}

	/**
	 * Get default theme directory
	 */
	public String getCurrentThemeDir() {
		return getThemeDir(getDefaultTheme());
	}

	/**
	 * install the local theme if not exists
	 */
	public boolean ensureThemeInstalled(int themeNum, int versionNum) {
		Theme theme = new Theme();
		theme.setNum(themeNum);
		theme.setVersionNum(versionNum);
		return ensureThemeInstalled(theme);
	}

	public boolean ensureThemeInstalled(Theme theme) {
		if (theme == null) {
			theme = getDefaultTheme();
		}
		String path = resolveThemePath(theme);
		boolean result = true;
		int num = theme.getNum();
		File f = new File(path);
		int count = 0;
		if (f.isDirectory() && f.list() != null) {
			count = f.list().length;
		}
		// bundled themes are unpacked from raw resources
		if (count <= 0 && num < 4) {
			// Copies the raw resource to "<num>theme.zip" in the theme cache, e.g. "2theme.zip",
			// then unzips it; on failure both the zip and the folder are deleted and false is
			// returned.
			String zipPath = FileUtils.getCachedFile(num + "theme.zip", "theme");
			InputStream in = TujiApp.getInstance().getResources().openRawResource(getThemeIconRes(num));
			FileUtils.copyStreamToFile(in, zipPath);
			if (f.exists()) {
				if (!f.isDirectory()) {
					f.delete();
					f.mkdir();
				}
			} else {
				f.mkdirs();
			}
			File zipFile = new File(zipPath);
			try {
				ZipExtractor.unzip(zipFile, path);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				zipFile.delete();
				deleteRecursively(f);
			}
		} else if (count <= 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Depth first so each folder is empty before it is deleted; for a plain file listFiles is null
	 * and the file is deleted directly.
	 */
	static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public Theme getDefaultTheme() {
		Theme theme = new Theme();
		theme.setNum(0);
		theme.setVersionNum(0);
		return theme;
	}

	/**
	 * get theme list and cache it.
	 */
	public List<Theme> loadThemes() {
		DBCache cache = DBCache.get(0);
		if (cache != null) {
			themes.clear();
			Theme[] ts = (Theme[]) JsonUtils.fromJson(cache.string, Theme[].class);
			if (ts != null) {
				for (int i = 0; i < ts.length; i++) {
					themes.add(ts[i]);
				}
			}
			// Entries younger than one hour (3600000 ms) are used without asking the server; older
			// ones are still returned at once while a refresh starts.
			if (System.currentTimeMillis() - cache.cacheTime < 3600000L) {
				return themes;
			}
		}
		requestThemes();
		return themes;
	}

	public List<Theme> getThemes() {
		return themes;
	}

	public void requestThemes() {
		if (!fetching) {
			fetching = true;
			ApiRequestTask request = new ApiRequestTask(HttpMethod.GET, null, "/theme/themes", TujiApp.getInstance(), 0);
			request.setListener(new ThemeListCallback(this));
			request.execute();
		}
	}
}
