package org.torrelix.talkingcat.main;

import android.util.DisplayMetrics;

/**
 * The pet's touch regions, as parts of the display over the cat in the middle of the frame and
 * clear of the buttons: 1 head, 2 belly, 3 left foot, 4 right foot, 0 elsewhere.
 */
public class PointingStick {
	private DisplayMetrics dm;

	public PointingStick(DisplayMetrics dm) {
		this.dm = dm;
	}

	public int touchLocale(int x, int y) {
		float fx = (float) x / dm.widthPixels, fy = (float) y / dm.heightPixels;
		if (fx < 0.25f || fx >= 0.75f || fy < 0.15f || fy >= 0.85f) return 0;
		if (fy < 0.4f) return 1;
		if (fy < 0.65f) return 2;
		return fx < 0.5f ? 3 : 4;
	}
}
