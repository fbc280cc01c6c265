/*
 * Posted to the UI thread to tell the task's listener a download failed.
 */
package com.up.tuji.util;

class DownloadFailedRunnable implements Runnable {
		final ThemeDownloadTask task;

		DownloadFailedRunnable(ThemeDownloadTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			this.task.listener.onDownloadFailed();
		}
	}
