/*
 * Plays a frame-by-frame animation by swapping the asset path that the inherited draw decodes,
 * moving one frame each time update has gathered at least frameskipdelay milliseconds. A sound
 * keyed by a frame's index plays through sfx as that frame is left. After the last frame it either
 * wraps to the first or, when not repeating, resets, stops and calls back into the activity and
 * the surface view's thread.
 */
package org.torrelix.talkingcat.renderable;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;

import org.torrelix.talkingcat.main.MainActivity;
import org.torrelix.talkingcat.main.MySurfaceView;
import org.torrelix.talkingcat.sound.SFXManager;
import org.torrelix.talkingcat.texture.Texture;

public class FileAnimation extends FileSprite {
	private ArrayList<String> imagelist = new ArrayList<String>();
	/**
	 * Keys are frame indexes as decimal strings, e.g. "0" for the sound played when moving off the
	 * first frame; sfx must be set before such a frame is advanced.
	 */
	public TreeMap<String, String> soundlist = new TreeMap<String, String>();

	public SFXManager sfx;
	public int currentFrameCounter = 0;
	public boolean isStarted = true;
	public boolean isRepeat = false;
	private long passedTime = 0;
	/**
	 * Static, so it holds the frame index last reached by whichever instance advanced most
	 * recently.
	 */
	public static int mCurrent;
	private long lastTime;
	private int frameskipdelay; 
	private MainActivity mActivity;
	MySurfaceView mSurfaceView;
	
	public FileAnimation(Context context, Texture[] textures, int x, int y, int frameskipdelay, MySurfaceView mySurfaceView) {

		// textures needs at least one entry and context must be a MainActivity, or construction
		// throws.
		super(context, textures[0], x, y);
		mActivity=(MainActivity) context;
		this.frameskipdelay = frameskipdelay;
		mSurfaceView = mySurfaceView;
		for (int i=0; i < textures.length; i++) { 
			this.imagelist.add(textures[i].path);
		}
		this.sprite = this.imagelist.get(0);
		this.lastTime = System.currentTimeMillis();
	}
	
	@Override
	public void recycle() {
		super.recycle();
	}
	
	@Override
	public void update() {
		super.update();
		
		if(isStarted){
			
			long currentTime = System.currentTimeMillis();
			long difTime = currentTime - this.lastTime;
			this.lastTime = System.currentTimeMillis();
			this.passedTime += difTime;
			// Excess time is dropped on reset: with a 100 ms delay and 40 ms ticks, 120 ms moves
			// one frame and counting restarts at zero.
			if (this.passedTime >= frameskipdelay) {
				this.passedTime = 0;
				nextFrame();
			}
		}
	}
	
	public void setRepeat() {
		isRepeat = true;
	}
	
	public void nextFrame() {

		if (this.currentFrameCounter < (this.imagelist.size() - 1)) {
			String snd = this.soundlist.get(String.valueOf(this.currentFrameCounter));
			if (snd != null && snd.length() > 0) this.sfx.play(snd);
			this.currentFrameCounter++;
			this.sprite = this.imagelist.get(this.currentFrameCounter);
		} else { 
			if(isRepeat){
				this.currentFrameCounter = 0;
				this.sprite = this.imagelist.get(this.currentFrameCounter);
			}else {
				this.currentFrameCounter = 0;
				this.sprite = this.imagelist.get(this.currentFrameCounter);
				this.stop();
				mActivity.startRecord();
				mSurfaceView.sendHandlerMessage();
				mSurfaceView.gThread.setResume();
				mSurfaceView.gThread.isIdle = false;
			}
		}
		mCurrent = currentFrameCounter;
	}
	public void start(){
		isVisible = true;
		// Resetting lastTime keeps time spent stopped from counting toward the next frame.
		this.lastTime = System.currentTimeMillis();
		isStarted = true;
	}
	public void stop(){
		mSurfaceView.isFirstComing = true;
		isVisible = false;
		isStarted = false;
		currentFrameCounter = 0;
	}
}
