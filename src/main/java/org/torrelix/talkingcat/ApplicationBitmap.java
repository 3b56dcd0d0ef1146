package org.torrelix.talkingcat;

import android.app.Application;

/**
 * The app's Application: counts the button touches, which decide when an interstitial may show.
 */
public class ApplicationBitmap extends Application {
	private int touchButtonCount;

	public void setTouchButtonCount() {
		touchButtonCount++;
	}

	public int getTouchButtonCount() {
		return touchButtonCount;
	}
}
