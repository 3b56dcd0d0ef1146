/*
 * Runs its own render thread that, every 20 ms, locks the holder's canvas, has the renderer draw a
 * frame and posts it. The surface callbacks set and clear the holder that this loop reads, so
 * frames are drawn only while a surface exists. setRendererAndStart must come first; onDestroy
 * ends the loop at its next check.
 */
package org.torrelix.talkingcat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.torrelix.talkingcat.renderer.Renderer;

/**
 * The surface that the renderer draws on: a loop of its own draws a frame on the holder's canvas
 * whenever the surface gives one, until onDestroy().
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final long FRAME_MS = 20;
	/**
	 * Volatile because the UI thread's surface callbacks write it while the render thread reads
	 * it.
	 */
	private volatile SurfaceHolder surfaceHolder;
	private volatile boolean running;
	private Renderer renderer;

	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(Renderer renderer) {
		this.renderer = renderer;
		running = true;
		new Thread(this::renderLoop, "Candroid render").start();
	}

	private void renderLoop() {
		while (running) {
			// A local copy keeps surfaceDestroyed, clearing the field mid-frame, from leaving the
			// unlock with a null holder.
			SurfaceHolder holder = surfaceHolder;
			Canvas c = holder == null ? null : holder.lockCanvas();
			if (c != null) {
				try {
					renderer.drawFrame(c);
				} finally {
					holder.unlockCanvasAndPost(c);
				}
			}
			try {
				// The sleep adds to the drawing time, so frames come at most about fifty times a
				// second.
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** True from setRendererAndStart until onDestroy. */
	public boolean isRunning() {
		return running;
	}

	public void onDestroy() {
		running = false;
	}

	public void onTouchDown(int x, int y, int pressure) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The casts truncate, so a pressure between 0 and 1 arrives as 0.
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}
}
