/*
 * Delivers account events from any thread to AccountManager's observers on the looper the handler
 * was built with.
 */
package com.up.tuji.util;

import android.os.Handler;
import android.os.Looper;

class AccountHandler extends Handler {
	final AccountManager manager;

	AccountHandler(AccountManager manager, Looper main) {
		super(main);
		this.manager = manager;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		// setChanged must run first, because Observable.notifyObservers does nothing unless the
		// changed flag is set.
		manager.setChanged();
		manager.notifyObservers(msg.obj);

	}
}
