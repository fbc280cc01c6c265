/*
 * Drives the flip timer: each code-1 message, while the switcher is running, shows the next image
 * unless the switcher has focus and reposts itself after flipInterval. Once running is false, the
 * chain ends.
 */
package com.up.tuji.view;

import android.os.Handler;
import android.os.Message;

class AutoImageSwitcherHandler extends Handler {

	final AutoImageSwitcher switcher;
	
	AutoImageSwitcherHandler(AutoImageSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (switcher.running) {
				if(!switcher.isFocused()){
					switcher.showNextImage();
				}
				sendMessageDelayed(obtainMessage(1), switcher.flipInterval);
			}
			return;
		} else {
			return;
		}
	}
}
