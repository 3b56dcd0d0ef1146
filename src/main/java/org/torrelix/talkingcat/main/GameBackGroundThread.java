package org.torrelix.talkingcat.main;

import java.util.Random;

import org.torrelix.talkingcat.renderable.FileAnimation;

/**
 * The idle cycle: while let go and no idle animation of its own plays, it starts one at random.
 * It starts held, and ends once its surface view stops running.
 */
public class GameBackGroundThread extends Thread {
	private static final long CHECK_MS = 200;
	private static final int[] STATUS = {0, 14, 15, 2, 1};
	private MySurfaceView view;
	private Random random = new Random();
	private volatile boolean stopFlag = true;
	public volatile boolean isIdle = false;

	public GameBackGroundThread(MySurfaceView view) {
		this.view = view;
	}

	public void setStopFlag() {
		stopFlag = true;
	}

	public void setResume() {
		stopFlag = false;
	}

	@Override
	public void run() {
		while (view.isRunning()) {
			if (!stopFlag && !isIdle) {
				FileAnimation[] idles = {view.petAni_idle1, view.petAni_idle2, view.petAni_idle3, view.petAni_turnl, view.petAni_turnr};
				int k = random.nextInt(idles.length);
				view.stopAnimation();
				idles[k].start();
				view.mStatus = STATUS[k];
				isIdle = true;
			}
			try {
				sleep(CHECK_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
