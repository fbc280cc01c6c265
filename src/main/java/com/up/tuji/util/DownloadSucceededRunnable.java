/*
 * Posted to the UI thread to hand the task's listener the theme folder path and theme number.
 */
package com.up.tuji.util;

class DownloadSucceededRunnable implements Runnable {
		final ThemeDownloadTask task;
		final String path;

		DownloadSucceededRunnable(ThemeDownloadTask task, String path) {
			this.task = task;
			this.path = path;
		}

		@Override
		public void run() {
			this.task.listener.onDownloadSucceeded(this.path, this.task.themeNum);
		}
	}
