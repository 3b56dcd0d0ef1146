package org.torrelix.talkingcat.background;

import android.graphics.Canvas;

/**
 * Several backgrounds drawn in turn, the first lowest.
 */
public class MultibleBackground extends Background {
	private Background[] backgrounds;

	public MultibleBackground(Background[] backgrounds) {
		this.backgrounds = backgrounds;
	}

	@Override
	public void draw(Canvas c) {
		for (Background b : backgrounds) b.draw(c);
	}
}
