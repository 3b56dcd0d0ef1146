package org.torrelix.talkingcat;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a device's surface, which Robolectric's holder leaves out: a canvas over a
 * back buffer, and each frame that the view posts shown as a copy.
 */
public class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
	private final Bitmap back;
	public volatile Bitmap shown;

	public Screen(int width, int height) {
		back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(back);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		shown = back.copy(Bitmap.Config.ARGB_8888, false);
	}
}
