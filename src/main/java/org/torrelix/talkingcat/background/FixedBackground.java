/*
 * Stretches one texture over a rectangle of the display's full pixel size, which is fixed when the
 * background is built.
 */
package org.torrelix.talkingcat.background;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import org.torrelix.talkingcat.texture.Texture;

/**
 * A texture stretched over the whole display.
 */
public class FixedBackground extends Background {
	private Texture texture;
	private Rect screen;

	public FixedBackground(Texture tex, DisplayMetrics dm) {
		this.texture = tex;
		this.screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	@Override
	public void draw(Canvas c) {
		// A null source rectangle takes the whole bitmap; an unloaded texture draws nothing and
		// leaves the frame as it was.
		if (texture.bitmap != null) c.drawBitmap(texture.bitmap, null, screen, null);
	}
}
