/*
 * Downloads a theme archive on a worker thread, unpacks it into the folder the manager names for
 * the theme's number and version, and reports the outcome on the UI thread. The manager's
 * downloadTasks map, keyed by source and locked on itself, lets one task per source proceed; a
 * later task for the same source just hands its listener to the running one. Because that handover
 * replaces listener, the final callback goes to whichever listener was set last.
 */
package com.up.tuji.util;

import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.cache.FileDownloader;

import java.io.File;
import java.io.IOException;

class ThemeDownloadTask implements Runnable {
	final ThemeManager mgr;
	private String source;
	ThemeDownloadListener listener;
	int themeNum;
	private int versionNum;
	private Theme theme;

	public ThemeDownloadTask(ThemeManager mgr, String source, ThemeDownloadListener listener, Theme theme) {
		this.mgr = mgr;
		this.versionNum = 0;
		this.source = source;
		this.listener = listener;
		this.themeNum = theme.getNum();
		if (theme.getVersionNum() != null) {
			this.versionNum = theme.getVersionNum();
		}
		this.theme = theme;
	}

	public void setListener(ThemeDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		boolean attached = false;
		synchronized (this.mgr.downloadTasks) {
			if (this.mgr.downloadTasks.containsKey(source) && this.mgr.downloadTasks.get(source) != null) {
				ThemeDownloadTask task = this.mgr.downloadTasks.get(source);
				task.setListener(this.listener);
				attached = true;
			} else {
				this.mgr.downloadTasks.put(source, this);
			}
		}
		if (!attached) {

			boolean result = true;
			File f = FileDownloader.getFile(TujiApp.getInstance(), "theme", source, this.listener);
			String path = this.mgr.buildThemePath(this.themeNum, versionNum);
			// a size of 0 means the size is not checked
			if (!(f != null && (this.theme.getSize() == 0 || f.length() == this.theme.getSize()))) {
				result = false;
			}
			if (result) {
				// count is 1 when the folder must be filled: missing, a plain file, or empty. A
				// non-empty folder counts as already installed and is reported as success without
				// unzipping.
				int count = 0;
				File pathFile = new File(path);
				if (pathFile.exists()) {
					if (!pathFile.isDirectory()) {
						pathFile.delete();
						pathFile.mkdir();
						count = 1;
					} else {
						if (pathFile.list() != null && pathFile.list().length > 0) {
							count = 0;
						} else {
							count = 1;
						}
					}
				} else {
					pathFile.mkdir();
					count = 1;
				}
				// unzip file
				if (count > 0) {
					try {
						ZipExtractor.unzip(f, path);
						path = this.mgr.buildThemePath(this.themeNum, versionNum);
					} catch (IOException e) {
						e.printStackTrace();
						result = false;
						f.delete();
						ThemeManager.deleteRecursively(pathFile);
					}
				}
			}
			ThemeDownloadListener current;
			// Unregistering and reading listener under the same lock means a handover made before
			// this point is seen; a duplicate arriving afterwards registers and runs as a new
			// task.
			synchronized (this.mgr.downloadTasks) {
				this.mgr.downloadTasks.remove(source);
				current = listener;
			}
			if (current != null) {
				if (!result) {
					TujiApp.getInstance().getCurrentActivity().runOnUiThread(new DownloadFailedRunnable(this));
					if (f != null) {
						f.delete();
					}
				} else {
					TujiApp.getInstance().getCurrentActivity().runOnUiThread(new DownloadSucceededRunnable(this, path));
				}
			}
		}
	}
}
