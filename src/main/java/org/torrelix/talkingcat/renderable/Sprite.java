package org.torrelix.talkingcat.renderable;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.torrelix.talkingcat.Renderable;
import org.torrelix.talkingcat.texture.Texture;

/**
 * A loaded texture drawn at x, y, sized by its scale.
 */
public class Sprite extends Renderable {
	private Texture texture;
	private float scaleX = 1, scaleY = 1;

	public Sprite(Texture tex, int x, int y) {
		this.texture = tex;
		this.x = x;
		this.y = y;
	}

	public void scale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	private RectF bounds() {
		return new RectF(x, y, x + texture.bitmap.getWidth() * scaleX, y + texture.bitmap.getHeight() * scaleY);
	}

	/**
	 * True where the point falls on the drawn, scaled bitmap.
	 */
	public boolean pointOnSprite(int px, int py) {
		return texture.bitmap != null && bounds().contains(px, py);
	}

	@Override
	public void draw(Canvas c) {
		if (texture.bitmap != null) c.drawBitmap(texture.bitmap, null, bounds(), null);
	}
}
