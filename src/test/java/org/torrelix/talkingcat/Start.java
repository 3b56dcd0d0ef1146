package org.torrelix.talkingcat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.torrelix.talkingcat.main.MainActivity;

/**
 * The app's start on this machine, with Robolectric as its host: MainActivity runs with the app's
 * manifest, Application class and assets. Robolectric's surface neither calls the surface
 * callbacks nor gives a canvas, so this calls them as a device would, lets the view's own render
 * loop draw for a few seconds and writes what the screen shows to target/screen.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CandroidSurfaceView view = (CandroidSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Screen screen = new Screen(dm.widthPixels, dm.heightPixels);
		view.surfaceCreated(screen);
		view.surfaceChanged(screen, PixelFormat.RGBA_8888, dm.widthPixels, dm.heightPixels);
		Thread.sleep(Long.getLong("seconds", 3) * 1000);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		view.surfaceDestroyed(screen);
		System.out.println("The screen after " + Long.getLong("seconds", 3) + " s: target/screen.png");
	}
}
