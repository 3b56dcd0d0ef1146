package org.torrelix.talkingcat.main;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

import ads.InterstitialAd;

public class MainActivity extends Activity {
	/** Recorded at RATE, played back at VOICE_RATE: the same words in a higher voice. */
	private static final int RATE = 8000, VOICE_RATE = 12000;
	/** 100 ms of mono 16-bit samples. */
	private static final int CHUNK = RATE / 5;
	/** The mean sample level over which the cat hears someone speak. */
	private static final int LOUD = 1000;
	/** About a second of quiet ends what was heard; ten seconds fill it. */
	private static final int QUIET_CHUNKS = 10, MAX_BYTES = CHUNK * 100;
	private DisplayMetrics dm = new DisplayMetrics();
	MySurfaceView mView;
	private InterstitialAd interstitial = new InterstitialAd();
	private boolean isGameGetAds;
	private volatile Thread listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameUtil.bitmpScaleX = dm.widthPixels / 480f;
		GameUtil.bitmpScaleY = dm.heightPixels / 800f;
		if (!canRecord()) requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 0);
		interstitial.load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView = new MySurfaceView(this, dm);
		setContentView(mView);
		if (isGameGetAds && isCanShow()) showInterstitialAds();
		isGameGetAds = false;
	}

	public boolean isCanShow() {
		return interstitial.isLoaded();
	}

	public void showInterstitialAds() {
		interstitial.show();
		interstitial.load();
	}

	public void setIsGameGetAds(boolean b) {
		isGameGetAds = b;
	}

	private boolean canRecord() {
		return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	/** Listens to the microphone on a thread of its own, unless it already does. */
	public synchronized void startRecord() {
		if (listener != null || !canRecord()) return;
		listener = new Thread(this::listen, "listen");
		listener.start();
	}

	/** Ends the listening and any playback; the listening thread frees the recorder. */
	public synchronized void stopRecord() {
		listener = null;
	}

	private boolean listening() {
		return listener == Thread.currentThread();
	}

	private void listen() {
		int size = Math.max(CHUNK, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		byte[] chunk = new byte[CHUNK];
		ByteArrayOutputStream heard = new ByteArrayOutputStream();
		int quiet = 0;
		if (rec.getState() == AudioRecord.STATE_INITIALIZED) rec.startRecording();
		while (listening() && rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			int n = rec.read(chunk, 0, CHUNK);
			if (n < 0) break;
			boolean loud = level(chunk, n) > LOUD;
			if (heard.size() == 0) {
				if (!loud) continue;
				MySurfaceView v = mView;
				v.stopAnimation();
				v.petAni_listen.start();
				v.gThread.setStopFlag();
			}
			heard.write(chunk, 0, n);
			quiet = loud ? 0 : quiet + 1;
			if (quiet >= QUIET_CHUNKS || heard.size() >= MAX_BYTES) {
				rec.stop();
				answer(heard.toByteArray());
				heard.reset();
				quiet = 0;
				rec.startRecording();
			}
		}
		rec.release();
		synchronized (this) {
			if (listening()) listener = null;
		}
	}

	/** The cat speaks what it heard at the higher rate, then the idle cycle goes on. */
	private void answer(byte[] voice) {
		MySurfaceView v = mView;
		v.petAni_listen.stop();
		v.petAni_speak.start();
		v.mStatus = 13;
		int size = Math.max(CHUNK, AudioTrack.getMinBufferSize(VOICE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, VOICE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		track.play();
		for (int off = 0; off < voice.length && listening(); off += CHUNK) {
			track.write(voice, off, Math.min(CHUNK, voice.length - off));
		}
		track.stop();
		track.release();
		if (!listening()) return;
		v.petAni_speak.stop();
		v.gThread.setResume();
		v.gThread.isIdle = false;
	}

	/** The mean level of n bytes of 16-bit little-endian samples. */
	private static int level(byte[] b, int n) {
		long sum = 0;
		for (int i = 0; i + 1 < n; i += 2) sum += Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8)));
		return (int) (sum / Math.max(1, n / 2));
	}
}
