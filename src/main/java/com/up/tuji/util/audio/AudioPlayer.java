package com.up.tuji.util.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.up.tuji.TujiApp;
import com.up.tuji.util.Logger;

import java.io.IOException;

/**
 * Plays the bundled background music: one track from the assets at a time, looping until
 * stopped.
 */
public class AudioPlayer {
	private static AudioPlayer instance = null;
	private MediaPlayer player;

	private AudioPlayer() {
	}

	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * Stops the track that is playing, then starts the asset with the given name, e.g. "100.mp3".
	 * A track that can't be opened leaves the player silent.
	 */
	public void play(String fileName) {
		stop();
		AssetFileDescriptor fd = null;
		MediaPlayer mediaPlayer = null;
		try {
			fd = TujiApp.getInstance().getAssets().openFd(fileName);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			fd = null;
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
			player = mediaPlayer;
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
