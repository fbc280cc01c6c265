/*
 * Runnable that copyStream posts to the UI thread to hand one captured byte count to a listener.
 */
package com.up.tuji.cache;

final class ProgressNotifier implements Runnable {
	
	final DownloadListener listener;
	final long progress;

	ProgressNotifier(final DownloadListener listener, final long progress) {
		this.listener = listener;
		this.progress = progress;
	}

	@Override
	public void run() {
		listener.onProgress(progress);
	}

}
