package org.torrelix.talkingcat.background;

import android.graphics.Canvas;

/**
 * What the renderer draws behind everything else.
 */
public abstract class Background {
	public abstract void draw(Canvas c);
}
