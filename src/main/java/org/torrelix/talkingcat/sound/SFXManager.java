/*
 * Loads asset sounds into a SoundPool under names, plays them by name and keeps each started
 * stream's id so that stop(name) can end it. An unknown name, or one whose asset failed to open,
 * plays nothing.
 */
package org.torrelix.talkingcat.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sound effects from the assets, each under a name.
 */
public class SFXManager {
	private Context context;
	private SoundPool pool = new SoundPool.Builder().setMaxStreams(4)
			.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
	private HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	/** The stream that play(name) started, by name, until stop(name). */
	public HashMap<String, Integer> playing = new HashMap<String, Integer>();

	public SFXManager(Context context) {
		this.context = context;
	}

	public void addSound(String name, String assetPath) {
		try (AssetFileDescriptor afd = context.getAssets().openFd(assetPath)) {
			// SoundPool loads asynchronously, so a play soon after this call may not sound yet.
			sounds.put(name, pool.load(afd, 1));
		} catch (IOException e) {
			Log.e("Candroid", "Can't find/load Sound: " + assetPath);
		}
	}

	public void play(String name) {
		Integer id = sounds.get(name);
		// Playing a name again replaces its stored stream id, so stop then ends only the latest
		// stream.
		if (id != null) playing.put(name, pool.play(id, 1, 1, 0, 0, 1));
	}

	public void stop(String name) {
		// Removing the entry makes a second stop for the same name do nothing.
		Integer stream = playing.remove(name);
		if (stream != null) pool.stop(stream);
	}
}
