/*
 * Decodes each queued texture's asset into its bitmap on the calling thread, logging each asset
 * that can't be opened, then marks the atlas's queue as loaded.
 */
package org.torrelix.talkingcat.texture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {

	/**
	 * Decodes every texture in the atlas's queue from the app's assets.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture tex : atlas.getQueue()) {
			try (InputStream is = context.getAssets().open(tex.path)) {
				// decodeStream returns null for data it can't decode, leaving the bitmap null with
				// nothing logged.
				tex.bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				Log.e("Candroid", "Can't find/load Texture: " + tex.path);
			}
		}
		// Set even when some textures failed to load.
		atlas.loadedQueue = true;
	}
}
