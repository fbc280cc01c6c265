/*
 * Sets the bitmap carried in a message's obj as the oval switcher image, and does so only while
 * the story is in mode 0.
 */
package com.up.tuji;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class StoryHandler extends Handler {

	private final StoryActivity activity;
	
	StoryHandler(StoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        if (activity.mode == 0) {
        	activity.ovalSwitcher.setImage((Bitmap) msg.obj);
        }
    }

}
