/*
 * Drives a gallery's auto-play by sending message 1 to itself: each delivery advances one page,
 * schedules the next after autoPlayDelay and reports the new index. It stops playback once
 * autoPlaying is off or the last item is reached, e.g. with 5 items position 3 moves to 4 and
 * position 4 stops.
 */
package com.up.tuji.view.story;

import android.os.Handler;
import android.os.Message;

class AutoPlayHandler extends Handler {
	final StoryGallery gallery;

	AutoPlayHandler(StoryGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int position = gallery.getSelectedItemPosition();
			if (gallery.autoPlaying && position < gallery.getAdapter().getCount() - 1) {
				gallery.moveNext();
				sendMessageDelayed(obtainMessage(1), gallery.autoPlayDelay);
				if (null != gallery.galleryListener) {
					gallery.galleryListener.onPageChanged(position + 1);
				}
			} else {
				gallery.stopAutoPlay();
			}
		}
	}
}
