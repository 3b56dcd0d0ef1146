package org.torrelix.talkingcat.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.torrelix.talkingcat.Screen;
import org.torrelix.talkingcat.game.GameActivity;
import org.torrelix.talkingcat.renderable.FileAnimation;

/** The cat's jobs, each from the start, on the 480x800 layout that the buttons are written for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MySurfaceView view;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.mView;
		view.surfaceCreated(view.getHolder());
	}

	@After
	public void end() {
		activity.mView.surfaceDestroyed(activity.mView.getHolder());
	}

	private void touch(int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 3000; !condition.getAsBoolean(); SystemClock.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	private static void frames(FileAnimation a, int n) {
		for (int i = 0; i < n; i++) a.nextFrame();
	}

	/** Plays the prologue to its end and waits for the idle cycle to take over. */
	private void afterPrologue() {
		frames(view.petAni_prologue, view.IMG_PROLOGUE);
		waitFor(() -> view.gThread.isIdle);
	}

	private static boolean near(int color, int rgb) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((color >> shift & 0xff) - (rgb >> shift & 0xff)) > 24) return false;
		}
		return true;
	}

	@Test
	public void startShowsRoomButtonsAndPrologueAndOnlyPhotoAnswers() {
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		Screen screen = new Screen(480, 800);
		view.surfaceCreated(screen);
		waitFor(() -> view.petAni_prologue.sfx.playing.containsKey("PROLOGUE"));
		Bitmap shown = screen.shown;
		assertTrue(near(shown.getPixel(240, 400), 0x8E24AA));
		assertTrue(near(shown.getPixel(240, 20), 0xE8D9B5));
		assertTrue(near(shown.getPixel(15, 600), 0x0D47A1));
		assertTrue(near(shown.getPixel(455, 785), 0x1B5E20));
		assertTrue(near(shown.getPixel(15, 55), 0xB71C1C));
		assertTrue(near(shown.getPixel(465, 55), 0x4A148C));
		assertEquals(12, view.mStatus);

		touch(40, 620);
		touch(240, 240);
		assertFalse(view.petAni_action1.isStarted || view.petAni_head.isStarted);
		assertTrue(view.petAni_prologue.isStarted);
		touch(40, 80);
		assertEquals(PopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
