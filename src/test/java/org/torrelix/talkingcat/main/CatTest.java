/*
 * Drives MainActivity in Robolectric on a 480x800 layout and checks what the cat does by touching
 * the view, stepping animations frame by frame and reading the status, the animations' started
 * flags, the sound names in their playing maps, the started intents, the logs and screen pixels.
 * Each test starts from a fresh activity whose surface it marks as created, and ends by destroying
 * that surface. Work done on other threads is awaited by polling with waitFor.
 */
package org.torrelix.talkingcat.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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

/** What the cat does, each from the start, on the 480x800 layout that the buttons are written for. */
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
		// Robolectric does not call the surface callbacks itself, so each test calls them as a
		// device would.
		view.surfaceCreated(view.getHolder());
	}

	@After
	public void end() {
		view.surfaceDestroyed(view.getHolder());
	}

	private void touch(int x, int y) {
		// The down time and event time are 0 and there are no meta keys; dispatch reaches
		// onTouchEvent as a real touch would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrowing turns an interrupt into a test failure rather than a shortened wait.
			throw new AssertionError(e);
		}
	}

	private static void waitFor(BooleanSupplier condition) {
		// The condition is checked before each 10 ms sleep, so a condition that is already true
		// returns at once; after 3000 ms the assertion fails with "timed out".
		for (long end = System.currentTimeMillis() + 3000; !condition.getAsBoolean(); sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	private static void frames(FileAnimation a, int n) {
		// Steps frames on the test thread, so a test decides when each frame comes instead of
		// waiting for the render loop.
		for (int i = 0; i < n; i++) a.nextFrame();
	}

	/** Plays the prologue to its end and waits for the idle cycle to take over. */
	private void afterPrologue() {
		frames(view.petAni_prologue, view.IMG_PROLOGUE);
		waitFor(() -> view.gThread.isIdle);
	}

	private static android.view.View content(android.app.Activity a) {
		return ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static boolean near(int color, int rgb) {
		// Compares blue, green and red (shifts 0, 8 and 16) and ignores alpha; for example
		// 0x9020B0 is near 0x8E24AA, since its channels differ by 2, 4 and 6, all within 24.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((color >> shift & 0xff) - (rgb >> shift & 0xff)) > 24) return false;
		}
		return true;
	}

	@Test
	public void startShowsRoomButtonsAndPrologueAndOnlyPhotoAnswers() {
		// RECORD_AUDIO is not granted by default, so onCreate asks for it.
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		Screen screen = new Screen(480, 800);
		// A Screen replaces the view's holder, so the frames it posts can be read as pixels.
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

		// While the prologue plays, an action button and the head start nothing and the prologue
		// goes on, yet the photo button still opens PopActivity.
		touch(40, 620);
		touch(240, 240);
		assertFalse(view.petAni_action1.isStarted || view.petAni_head.isStarted);
		assertTrue(view.petAni_prologue.isStarted);
		touch(40, 80);
		assertEquals(PopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void idleCycleStartsARandomIdleAtEachAnimationEnd() {
		FileAnimation[] idles = {view.petAni_idle1, view.petAni_idle2, view.petAni_idle3, view.petAni_turnl, view.petAni_turnr};
		int[] keys = {0, 14, 15, 2, 1};
		// Keys follow GameBackGroundThread's STATUS order, so each idle animation's first sprite
		// must match mHash's pattern for that key at frame 0.
		for (int i = 0; i < idles.length; i++) assertEquals(idles[i].sprite, String.format(view.mHash.get(keys[i]), 0));
		afterPrologue();
		for (int round = 0; round < 2; round++) {
			// mStatus tells which idle the thread started.
			FileAnimation idle = idles[indexOf(keys, view.mStatus)];
			assertTrue(idle.isStarted);
			assertEquals(1, Arrays.stream(idles).filter(a -> a.isStarted).count());
			while (idle.isStarted) idle.nextFrame();
			waitFor(() -> view.gThread.isIdle);
		}
	}

	private static int indexOf(int[] a, int v) {
		for (int i = 0; i < a.length; i++) if (a[i] == v) return i;
		throw new AssertionError("no idle key " + v);
	}

	@Test
	public void petRegionsPlayTheirAnimationWithSoundAndStopATurn() {
		afterPrologue();
		view.stopAnimation();
		view.petAni_turnl.start();
		frames(view.petAni_turnl, 3);
		assertTrue(view.petAni_turnl.sfx.playing.containsKey("TURN"));
		// Through PointingStick: (240,240) gives fx 0.5 and fy 0.3, the head; (240,400) gives fy
		// 0.5, the belly; (200,600) gives fy 0.75 and fx 0.42, the left foot; (280,600) gives fx
		// 0.58, the right foot.
		int[][] at = {{240, 240}, {240, 400}, {200, 600}, {280, 600}};
		FileAnimation[] pets = {view.petAni_head, view.petAni_laugh, view.petAni_left, view.petAni_right};
		String[] sounds = {"HEAD", "LAUGH", "LEFT", "RIGHT"};
		for (int i = 0; i < pets.length; i++) {
			touch(at[i][0], at[i][1]);
			assertTrue(pets[i].isStarted);
			assertEquals(3 + i, view.mStatus);
			frames(pets[i], 10);
			assertTrue(pets[i].sfx.playing.containsKey(sounds[i]));
			// Each new pet must stop the previous animation and its sound.
			if (i > 0) assertFalse(pets[i - 1].isStarted || pets[i].sfx.playing.containsKey(sounds[i - 1]));
		}
		assertFalse(view.petAni_turnl.isStarted || view.petAni_turnl.sfx.playing.containsKey("TURN"));
		// At y 760, fy is 0.95, outside every region, and the right-foot animation keeps playing.
		touch(240, 760);
		assertTrue(view.petAni_right.isStarted);
	}

	@Test
	public void actionButtonsPlayTheirAnimationWithSound() {
		afterPrologue();
		// The left column's buttons are at x 40 and the right column's at x 440.
		int[][] at = {{40, 620}, {40, 690}, {40, 760}, {440, 620}, {440, 690}};
		FileAnimation[] actions = {view.petAni_action1, view.petAni_action2, view.petAni_action3, view.petAni_action4, view.petAni_action5};
		for (int i = 0; i < actions.length; i++) {
			touch(at[i][0], at[i][1]);
			assertTrue(actions[i].isStarted);
			assertEquals(7 + i, view.mStatus);
			frames(actions[i], 30);
			assertTrue(actions[i].sfx.playing.containsKey("ACTION" + (i + 1)));
		}
	}

	@Test
	public void catListensThenRepeatsInAHigherVoiceThenListensAgain() {
		// Arrays let the lambdas below read and change these values.
		boolean[] loud = {true};
		int[] recordRate = {0};
		ShadowAudioRecord.setSourceProvider(record -> {
			recordRate[0] = record.getSampleRate();
			return new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
					// Loud input holds zero low bytes and high bytes that alternate 0x20 and 0xE0,
					// giving samples of 8192 and -8192 with a mean level of 8192, over LOUD; quiet
					// input is all zeros, with a level of 0.
					for (int i = 0; i < n; i++) b[off + i] = (byte) (!loud[0] || i % 2 == 0 ? 0 : i % 4 == 1 ? 0x20 : 0xE0);
					// Each read takes about 5 ms, as a microphone would.
					sleep(5);
					return n;
				}
			};
		});
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		boolean[] speaking = {true};
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// Every chunk written must be played at a higher rate than was recorded, while the
			// speak animation plays, listening has stopped and the status is 13.
			speaking[0] &= track.getSampleRate() > recordRate[0] && view.petAni_speak.isStarted && !view.petAni_listen.isStarted && view.mStatus == 13;
			played.write(data, 0, data.length);
		});
		activity.startRecord();
		sleep(300);
		// Without the permission, startRecord returns at once.
		assertFalse("no permission, no listening", view.petAni_listen.isStarted);

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		loud[0] = false;
		afterPrologue();
		sleep(300);
		assertFalse("quiet changes nothing", view.petAni_listen.isStarted || played.size() > 0);
		loud[0] = true;
		waitFor(() -> view.petAni_listen.isStarted);
		sleep(300);
		// About a second of quiet chunks ends what was heard and starts the answer.
		loud[0] = false;
		waitFor(() -> played.size() > 0 && !view.petAni_speak.isStarted);
		byte[] voice = played.toByteArray();
		assertTrue(speaking[0]);
		// The second byte is the first sample's high byte, so the answer begins with the loud
		// sound; the last byte comes from the quiet at its end.
		assertEquals(0x20, voice[1]);
		assertEquals(0, voice[voice.length - 1]);
		// After speaking, the idle cycle resumes and loud input starts listening again.
		waitFor(() -> view.gThread.isIdle);
		loud[0] = true;
		waitFor(() -> view.petAni_listen.isStarted);
	}

	@Test
	public void photoButtonShowsTheFrameOnScreen() {
		afterPrologue();
		touch(240, 240);
		frames(view.petAni_head, 5);
		touch(40, 80);
		Intent photo = shadowOf(activity).getNextStartedActivity();
		// The extra is the head animation's current frame after five steps.
		assertEquals("animation/head/touchhead_005.jpg", photo.getStringExtra("bmpValue"));
		assertEquals(view.petAni_head.sprite, photo.getStringExtra("bmpValue"));
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, photo).setup().get();
		assertEquals(120, ((BitmapDrawable) ((ImageView) content(pop)).getDrawable()).getBitmap().getWidth());

		// A missing asset leaves the ImageView with no drawable and logs TextureManager's message.
		photo.putExtra("bmpValue", "animation/none.jpg");
		pop = Robolectric.buildActivity(PopActivity.class, photo).setup().get();
		assertNull(((ImageView) content(pop)).getDrawable());
		assertEquals("Can't find/load Texture: animation/none.jpg", ShadowLog.getLogsForTag("Candroid").get(0).msg);
	}

	@Test
	public void tipButtonShowsRateDialogWhoseRateOpensTheStorePage() {
		afterPrologue();
		touch(440, 760);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog && dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=org.torrelix.talkingcat", store.getDataString());
	}

	@Test
	public void gameButtonOpensTheGameAndAnInterstitialShowsOnTheWayBack() {
		afterPrologue();
		touch(440, 80);
		assertEquals(12, view.mStatus);
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals("Game", ((TextView) content(Robolectric.buildActivity(GameActivity.class, game).setup().get())).getText());
		// No interstitial is shown on the way into the game; onResume shows it when isGameGetAds
		// is set.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		// onResume builds a new MySurfaceView, so the old surface is destroyed and the new view's
		// surface is created.
		view.surfaceDestroyed(view.getHolder());
		controller.pause().resume();
		view = activity.mView;
		view.surfaceCreated(view.getHolder());
		assertTrue(view.petAni_prologue.isStarted);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void interstitialShowsAtAnAnimationEndOnlyAfterTwoButtonTouches() {
		afterPrologue();
		for (int touches = 1; touches <= 2; touches++) {
			touch(40, 620);
			while (view.petAni_action1.isStarted) view.petAni_action1.nextFrame();
			// Runs anything posted to the main thread at the animation's end before the
			// interstitial logs are counted.
			shadowOf(Looper.getMainLooper()).idle();
			// No interstitial after the first touch's animation, one after the second's.
			assertEquals(touches - 1, ShadowLog.getLogsForTag("InterstitialAd").size());
			waitFor(() -> view.gThread.isIdle);
		}
	}
}
