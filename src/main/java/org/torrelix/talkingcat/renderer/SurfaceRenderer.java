package org.torrelix.talkingcat.renderer;

import android.graphics.Canvas;

import java.util.ArrayList;

import org.torrelix.talkingcat.Renderable;
import org.torrelix.talkingcat.background.Background;

/**
 * Draws the background, then updates and draws each renderable in the order added, so the last
 * added lie on top.
 */
public class SurfaceRenderer implements Renderer {
	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;

	public void addRenderable(Renderable r) {
		renderables.add(r);
	}

	public void setBackground(Background b) {
		background = b;
	}

	@Override
	public void drawFrame(Canvas c) {
		if (background != null) background.draw(c);
		for (Renderable r : renderables) {
			r.update();
			r.draw(c);
		}
	}
}
