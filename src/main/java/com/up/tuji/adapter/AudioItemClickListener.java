/*
 * Click handler for audio list rows that plays the tapped audio and moves the highlight from the
 * previously selected row to it.
 */
package com.up.tuji.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.up.tuji.R;
import com.up.tuji.client.metadata.Audio;
import com.up.tuji.util.audio.AudioPlayer;

class AudioItemClickListener implements OnClickListener {

	final AudioListAdapter owner;

	AudioItemClickListener(AudioListAdapter audioListAdapter) {
		owner = audioListAdapter;
	}

	@Override
	public void onClick(View v) {
		// A repeat tap on the same view at the same position does nothing. A recycled view now
		// showing another index counts as a new pick.
		if (v != owner.selectedView
				|| ((AudioHolder) v.getTag()).position != owner.selectedIndex) {
			owner.selectedIndex = ((AudioHolder) v.getTag()).position;
			// The file played is the selected audio's id plus ".mp3".
			AudioPlayer.getInstance().play(
					((Audio) owner.audios.get(owner.selectedIndex)).getAudioId()
							+ ".mp3");
			// The old row's icon and white text are reset only when a previous view exists and its
			// holder has a play icon.
			if (owner.selectedView != null) {
				ImageView play = ((AudioHolder) owner.selectedView.getTag()).playIcon;
				if (play != null) {
					play.setImageResource(R.drawable.ic_play_light);
					((AudioHolder) owner.selectedView.getTag()).titleView
							.setTextColor(Color.WHITE);
				}
			}
			((AudioHolder) v.getTag()).playIcon
					.setImageResource(R.drawable.ic_pause_light);
			((AudioHolder) v.getTag()).titleView
					.setTextColor(owner.selectedColor);
			owner.selectedView = v;
		}
	}

}
