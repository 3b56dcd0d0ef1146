/*
 * Renderer implementation whose drawFrame leaves the canvas unchanged.
 */
package org.torrelix.talkingcat.renderer;

import android.graphics.Canvas;

public class AdvancedRenderer implements Renderer {

	@Override
	public void drawFrame(Canvas c) {
	}

}
