/*
 * Collects textures in insertion order; getQueue returns the live list itself, so callers' changes
 * affect it.
 */
package org.torrelix.talkingcat.texture;

import java.util.ArrayList;

public class TextureAtlas {
	// Loading queue.
	public boolean loadedQueue = false;
	private ArrayList<Texture> textures = new ArrayList<Texture>(); 
	
	public void addTexture(Texture tex) {
		this.textures.add(tex);
	}
	
	public ArrayList<Texture> getQueue() {

		return this.textures;
	}
	
}
