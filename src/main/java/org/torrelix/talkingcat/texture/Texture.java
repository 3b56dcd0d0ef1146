package org.torrelix.talkingcat.texture;

import android.graphics.Bitmap;

/**
 * An image asset: its path under the assets, and its bitmap once TextureManager has loaded it.
 */
public class Texture {
	public String path;
	public Bitmap bitmap;

	public Texture(String path) {
		this.path = path;
	}
}
