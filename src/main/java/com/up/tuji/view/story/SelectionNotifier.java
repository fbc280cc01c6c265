package com.up.tuji.view.story;

import android.os.Handler;

/**
 * Notifies the selection once the AdapterView is no longer handling a data change.
 */
class SelectionNotifier extends Handler implements Runnable {

	final AdapterView adapterView;
	
	/**
	 * The no-argument Handler binds to the creating thread's Looper, so posts run on that thread.
	 */
	SelectionNotifier(AdapterView adapterView) {
		this.adapterView = adapterView; 
	}

	@Override
	public void run() {
		// Reposts itself on every pass until dataChanged clears, then notifies once.
		if (adapterView.dataChanged) {
			// Data has changed; wait until the AdapterView
			// has been synched to the new data.
			// 数据发生了更改，等到同步完成后再通知。
			post(this);
		} else {
			adapterView.fireOnSelected();
		}
	}
}
