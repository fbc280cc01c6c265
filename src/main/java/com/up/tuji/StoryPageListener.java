/*
 * Follows StoryActivity's gallery as it pages and plays. Each page change moves the wheel to the
 * same position. In mode 0 it also shows that scene and selects its foot mark; in other modes it
 * advances playback. Starting shows the audio toggle and plays the travel's audio. Stopping hides
 * the toggle and, unless audioVisible is set, restores the toolbar and stops the player.
 */
package com.up.tuji;

import android.view.View;

import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.util.audio.AudioPlayer;
import com.up.tuji.view.story.StoryGalleryListener;

class StoryPageListener implements StoryGalleryListener {
    final StoryActivity activity;

    StoryPageListener(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int position) {
        activity.wheelView.setCurrentItem(position);

        if (activity.mode == 0) {
            StoryActivity.showSceneAt(activity, position);
            FootMark mark = activity.sceneAdapter.getFootMark(position);
            if (mark != null) {
                StoryActivity.selectMarker(activity, mark);
            }
        } else {
            activity.gallery.playNext();
        }
    }

    @Override
    public void onStart() {
        activity.audioToggle.setVisibility(View.VISIBLE);

        // Audio plays only for a positive audioId, and the file name is the id plus ".mp3": id 42
        // plays "42.mp3".
        if (activity.travel.getAudio() != null && activity.travel.getAudio().getAudioId() > 0) {
            AudioPlayer.getInstance().play(activity.travel.getAudio().getAudioId() + ".mp3");
        }
    }

    @Override
    public void onStop() {
        activity.audioToggle.setVisibility(View.GONE);

        if (!(activity.audioVisible)) {
            activity.showToolbar();
            AudioPlayer.getInstance().stop();
        }
    }
}
