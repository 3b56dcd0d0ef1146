package org.torrelix.talkingcat;

import android.graphics.Canvas;

/**
 * What the renderer draws: its place on the screen, a step each frame and the drawing itself.
 */
public abstract class Renderable {
	public float x;
	public float y;

	public void update() {
	}

	public abstract void draw(Canvas c);

	public void recycle() {
	}
}
