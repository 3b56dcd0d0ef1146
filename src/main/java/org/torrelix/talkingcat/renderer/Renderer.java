/*
 * Contract for drawing a frame onto a canvas; fps is constant zero.
 */
package org.torrelix.talkingcat.renderer;

import android.graphics.Canvas;

public interface Renderer {
	int fps = 0;
	public void drawFrame(Canvas c);
}
