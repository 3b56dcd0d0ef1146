/*
 * Drives a frame-animated pet screen drawn on a surface. The constructor loads button and
 * background textures into an atlas, registers named sound effects and builds one FileAnimation
 * per pet action from numbered frame files. It then hands all of them and the button sprites to a
 * SurfaceRenderer and starts it with the prologue playing. A touch either stops every animation
 * and starts one, recording its key in mStatus, or opens the photo view, the game or a rate
 * dialog. mStatus and mHash together rebuild the path of the frame on show, while surface
 * callbacks create and stop a GameBackGroundThread.
 */
package org.torrelix.talkingcat.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import org.torrelix.talkingcat.ApplicationBitmap;
import org.torrelix.talkingcat.CandroidSurfaceView;
import org.torrelix.talkingcat.background.Background;
import org.torrelix.talkingcat.background.FixedBackground;
import org.torrelix.talkingcat.background.MultibleBackground;
import org.torrelix.talkingcat.game.GameActivity;
import org.torrelix.talkingcat.renderable.FileAnimation;
import org.torrelix.talkingcat.renderable.Sprite;
import org.torrelix.talkingcat.renderer.SurfaceRenderer;
import org.torrelix.talkingcat.sound.SFXManager;
import org.torrelix.talkingcat.texture.Texture;
import org.torrelix.talkingcat.texture.TextureAtlas;
import org.torrelix.talkingcat.texture.TextureManager;

public class MySurfaceView extends CandroidSurfaceView
{

	/**
	 * Path of the frame on show when the photo button was last pressed; it is sent to PopActivity
	 * as the "bmpValue" extra and keeps its previous value if mStatus has no entry in mHash.
	 */
	private String fileName;

	/**
	 * Maps an mStatus value to the String.format pattern of that animation's frame files; the
	 * patterns match the paths loadAnimation uses, so a status plus a frame index rebuilds one
	 * frame's path.
	 */
	public  SparseArray<String> mHash = new SparseArray<String>();

	/**
	 * Chooses between the two branches of onTouchDown; it starts true, the constructor sets it
	 * false once the prologue is started, and the game button also sets it false.
	 */
	public boolean isFirstComing = true;

	/**
	 * Button sprites, placed in addButton and hit-tested in onTouchDown with pointOnSprite.
	 */
	private Sprite btnAction1_spt;

	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnActionTip_spt;
	private Sprite btnPhoto_spt;
	private Sprite btnGame_spt;
	/**
	 * One animation per pet action, each built from its own texture array in loadAnimation and
	 * added to the renderer; every touch path in onTouchDown starts at most one of them after
	 * stopAnimation.
	 */
	FileAnimation petAni_action1, petAni_action2, petAni_action3, petAni_action4, petAni_action5, petAni_idle1, petAni_idle2, petAni_head, petAni_prologue, petAni_left, petAni_right, petAni_laugh, 
	petAni_turnl, petAni_turnr, petAni_idle3;
	public FileAnimation petAni_listen, petAni_speak;

	/**
	 * Frame counts, used as texture array sizes and loop bounds; frames are numbered from 0, so
	 * IMG_ACTION1 = 86 means files action1_000.jpg through action1_085.jpg. They must stay
	 * declared above the arrays below, since Java runs field initializers in textual order.
	 */
	int IMG_ACTION1 = 86, IMG_ACTION2 = 81, IMG_ACTION3 = 76, IMG_ACTION4 = 126, IMG_ACTION5 = 91,IMG_IDLE1 = 51,
			IMG_IDLE2=41, IMG_IDLE3=1, IMG_PROLOGUE=97,IMG_LEFT=49,IMG_RIGHT=51,IMG_LAUGH=25,IMG_HEAD=25,
			IMG_TURNL=41,IMG_TURNR=41, IMG_LISTEN=20, IMG_SPEAK=9;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1], petTexture_action2 = new Texture[IMG_ACTION2], petTexture_action3 = new Texture[IMG_ACTION3],
	petTexture_action4 = new Texture[IMG_ACTION4], petTexture_action5 = new Texture[IMG_ACTION5], petTexture_idle1 = new Texture[IMG_IDLE1],
			petTexture_idle2 = new Texture[IMG_IDLE2], petTexture_idle3 = new Texture[IMG_IDLE3], petTexture_prologue=new Texture[IMG_PROLOGUE],
			petTexture_left=new Texture[IMG_LEFT], petTexture_right=new Texture[IMG_RIGHT], petTexture_laugh=new Texture[IMG_LAUGH],
			petTexture_head=new Texture[IMG_HEAD], petTexture_turnl=new Texture[IMG_TURNL],petTexture_turnr=new Texture[IMG_TURNR],petTexture_listen=new Texture[IMG_LISTEN],
            petTexture_speak=new Texture[IMG_SPEAK];
	/**
	 * Set by clickOneButton and cleared by sendHandlerMessage, so each click posts at most one ad
	 * message.
	 */
	boolean isclicked  = false;
	MainActivity mcontext;
	/**
	 * Display size used for each animation's width and height and for every button position.
	 */
	public DisplayMetrics dismetric;
	private SurfaceRenderer spriteRenderer;
	private Texture btnAction1, btnAction2, btnAction3, btnAction4, btnAction5, btnActiontip, blueBackground, btnPhoto, btnGame;
    ApplicationBitmap applicationBitmap;
	FixedBackground bluescreen;
	/**
	 * Maps a touch point to a body region number; onTouchDown acts on 1 to 4 (head, belly, left
	 * foot, right foot), and any other value falls through to the button checks.
	 */
	private PointingStick ps;
	MultibleBackground allinone;
	private SFXManager sfx;
	public GameBackGroundThread gThread;
	private RateDialog rDialog;
	/**
	 * Key of the animation last started, read through mHash by the photo button: 12 prologue, 3
	 * head, 4 belly, 5 and 6 the feet, 7 to 11 the five actions.
	 */
	public int mStatus;
	/**
	 * Handles only message code 0, the interstitial ad check.
	 */
	private Handler adHandler;

	public MySurfaceView(Context context, DisplayMetrics dm)
	{
		super(context, dm);
		mcontext=(MainActivity)context;
		dismetric=dm;

		// Construction order matters: loadSound must run before loadAnimation, which hands the
		// shared sfx to each animation, and loadAnimation must run before the addRenderable calls
		// and stopAnimation, which use every animation and sfx.
		spriteRenderer = new SurfaceRenderer();

		//create our texture atlas add a bunch of textures to it.
		TextureAtlas myatlas = new TextureAtlas();

		//add the background and the button to my atlas.
		blueBackground = new Texture("drawable/bg.jpg");
		// Every texture has to be added to the atlas before TextureManager.load below, which loads
		// the whole atlas in one call.
		myatlas.addTexture(blueBackground);

		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		myatlas.addTexture(btnAction1);
		btnAction2= new Texture("drawable/btn_act2_normal.png");
		myatlas.addTexture(btnAction2);
		btnAction3= new Texture("drawable/btn_act3_normal.png");
		myatlas.addTexture(btnAction3);
		btnAction4= new Texture("drawable/btn_act4_normal.png");
		myatlas.addTexture(btnAction4);
		btnAction5= new Texture("drawable/btn_act5_normal.png");
		myatlas.addTexture(btnAction5);
		btnActiontip= new Texture("drawable/btn_tip_normal.png");
		myatlas.addTexture(btnActiontip);
		btnGame= new Texture("drawable/game.png");
		myatlas.addTexture(btnGame);

		btnPhoto = new Texture("drawable/camera.png");
		myatlas.addTexture(btnPhoto);


		//load all of the textures into memory.
		TextureManager.load(context, myatlas);

		//load all the sound
		loadSound();

		//load all the animation
		loadAnimation();

		//get the application instance
        applicationBitmap=(ApplicationBitmap)mcontext.getApplicationContext();

		//create one of my backgrounds.
		bluescreen = new FixedBackground(blueBackground, dismetric);

		//touch regions of the pet
		ps = new PointingStick(dismetric);

		//add the texture to the background and the backgrounds to the allinone background
		Background[] myBGs = {bluescreen};
		// The composite background wraps the single fixed background; setBackground gives it to
		// the renderer later in this constructor.
		allinone = new MultibleBackground(myBGs);

		rDialog = new RateDialog(mcontext);

		//Add the renderable
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_turnr);
		spriteRenderer.addRenderable(petAni_turnl);
		spriteRenderer.addRenderable(petAni_listen);
        spriteRenderer.addRenderable(petAni_speak);

		//add the button to the renderer
		addButton();

		// map each status to its frame file pattern
		initMap();

		//apply the background to the renderer
		spriteRenderer.setBackground(allinone);

		//give the renderer to the Superclass.
		setRendererAndStart(spriteRenderer);

		// The field starts true, so construction stops every animation, starts the prologue, sets
		// mStatus to 12 (the prologue key in mHash) and clears the flag.
		if(isFirstComing){
			this.stopAnimation();
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = 12;


		}

		// A Handler built without a Looper argument binds to the looper of the constructing
		// thread; sendHandlerMessage posts code 0 to it.
		adHandler = new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				// Show interstitial ads once at least 2 buttons have been touched
				if(msg.what == 0){
					// The count is the one clickOneButton updates through setTouchButtonCount; an
					// interstitial shows only when it is at least 2 and the activity's isCanShow
					// agrees. The game button never calls clickOneButton.
					if(applicationBitmap.getTouchButtonCount() >=2 && mcontext.isCanShow()) mcontext.showInterstitialAds();
					return true;
				}
				// Returning false for other codes lets the Handler fall through to its own
				// handleMessage.
				return false;
			}});
	}

	/**
	 * Marks a click for sendHandlerMessage and records the touch on the application object, whose
	 * count the ad handler checks.
	 */
	public void clickOneButton(){
		isclicked = true;
        applicationBitmap.setTouchButtonCount();
	}

	/**
	 * Posts the ad check with zero delay only when a click happened since the last call; resetting
	 * the flag means repeated calls without a new click post nothing.
	 */
	public void sendHandlerMessage(){
		if(isclicked){
			adHandler.sendEmptyMessageDelayed(0, 0);
			isclicked = false;
		}
	}

	/**
	 * Keys are mStatus values and patterns take the frame index through %03d, so key 7 with frame
	 * 15 gives animation/action1/action1_015.jpg. Key 15 has no format specifier and String.format
	 * ignores the unused argument, so it always yields animation/idle3/idle3.jpg.
	 */
	private void initMap() {
		mHash.put(13, "animation/speak/speak_%03d.jpg");
		mHash.put(12, "animation/prologue/prologue_%03d.jpg");
		mHash.put(1, "animation/turnr/turnright_%03d.jpg");
		mHash.put(2, "animation/turnl/turnleft_%03d.jpg");
		mHash.put(3, "animation/head/touchhead_%03d.jpg");
		mHash.put(4, "animation/belly/touchbelly_%03d.jpg");
		mHash.put(5, "animation/feet/touchfeet1_%03d.jpg");
		mHash.put(6, "animation/feet2/touchfeet2_%03d.jpg");
		mHash.put(7, "animation/action1/action1_%03d.jpg");
		mHash.put(8, "animation/action2/action2_%03d.jpg");
		mHash.put(9, "animation/action3/action3_%03d.jpg");
		mHash.put(10, "animation/action4/action4_%03d.jpg");
		mHash.put(11, "animation/action5/action5_%03d.jpg");
		mHash.put(0, "animation/idle1/idle1_%03d.jpg");
		mHash.put(14, "animation/idle2/idle2_%03d.jpg");
		mHash.put(15, "animation/idle3/idle3.jpg");

	}


	/**
	 * Each sound is registered under a name; loadAnimation attaches these names to animations and
	 * stopAnimation stops them by the same names, so a renamed key has to change in all three
	 * places. Both turn animations share "TURN".
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);
		sfx.addSound("PROLOGUE", "sounds/prologue.mp3");
		sfx.addSound("ACTION1", "sounds/action1.mp3");
		sfx.addSound("ACTION2", "sounds/action2.mp3");
		sfx.addSound("ACTION3", "sounds/action3.mp3");
		sfx.addSound("ACTION4", "sounds/action4.mp3");
		sfx.addSound("ACTION5", "sounds/action5.mp3");
		sfx.addSound("LEFT", "sounds/leftfoot.mp3");
		sfx.addSound("RIGHT", "sounds/rightfoot.mp3");
		sfx.addSound("HEAD", "sounds/head.mp3");
		sfx.addSound("LAUGH", "sounds/laugh.mp3");
		sfx.addSound("TURN", "sounds/trun.mp3");
	}


	//loads the animations.
	private void loadAnimation() {
		// Each block fills a texture array from zero-padded file names and builds a FileAnimation
		// from it with the display width and height. It then stops the animation, so nothing plays
		// until the constructor or onTouchDown starts it. For animations with sound, it attaches
		// the shared SFXManager and puts a sound name into the soundlist under a numeric string
		// key that FileAnimation reads.
		int i;
		//Action 1
		for(i=0; i<IMG_ACTION1; i++) {
			// For example i = 5 formats to animation/action1/action1_005.jpg.
			petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.jpg", i));
		}
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action1.stop();
		petAni_action1.sfx=sfx;
		petAni_action1.soundlist.put("10", "ACTION1");
		//Action 2
		for(i=0; i<IMG_ACTION2; i++) {
			petTexture_action2[i] = new Texture(String.format("animation/action2/action2_%03d.jpg", i));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action2.stop();
		petAni_action2.sfx=sfx;
		petAni_action2.soundlist.put("13", "ACTION2");
		//Action 3
		for(i=0; i<IMG_ACTION3; i++) {
			petTexture_action3[i] = new Texture(String.format("animation/action3/action3_%03d.jpg", i));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action3.stop();
		petAni_action3.sfx=sfx;
		petAni_action3.soundlist.put("1","ACTION3");
		//Action 4
		for(i=0; i<IMG_ACTION4; i++) {
			petTexture_action4[i] = new Texture(String.format("animation/action4/action4_%03d.jpg", i));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action4.stop();
		petAni_action4.sfx=sfx;
		petAni_action4.soundlist.put("28", "ACTION4");
		//Action 5
		for(i=0; i<IMG_ACTION5; i++) {
			petTexture_action5[i] = new Texture(String.format("animation/action5/action5_%03d.jpg", i));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action5.stop();
		petAni_action5.sfx=sfx;
		petAni_action5.soundlist.put("5", "ACTION5");
		//IDLE 1
		for(i=0; i<IMG_IDLE1; i++) {
			petTexture_idle1[i] = new Texture(String.format("animation/idle1/idle1_%03d.jpg", i));
		}
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_idle1.stop();
		//IDLE 2
		for(i=0; i<IMG_IDLE2; i++) {
			petTexture_idle2[i] = new Texture(String.format("animation/idle2/idle2_%03d.jpg", i));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_idle2.stop();
		//IDLE 3
		petTexture_idle3[0] = new Texture("animation/idle3/idle3.jpg");
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_idle3.stop();
		//prologue
		for(i=0; i<IMG_PROLOGUE; i++) {
			petTexture_prologue[i] = new Texture(String.format("animation/prologue/prologue_%03d.jpg", i));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_prologue.stop();
		petAni_prologue.sfx=sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");
		//left foot
		for(i=0; i<IMG_LEFT; i++) {
			petTexture_left[i] = new Texture(String.format("animation/feet/touchfeet1_%03d.jpg", i));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_left.stop();
		petAni_left.sfx=sfx;
		petAni_left.soundlist.put("8", "LEFT");
		//right foot
		for(i=0; i<IMG_RIGHT; i++) {
			petTexture_right[i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.jpg", i));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_right.stop();
		petAni_right.sfx=sfx;
		petAni_right.soundlist.put("8", "RIGHT");
		//head
		for(i=0; i<IMG_HEAD; i++) {
			petTexture_head[i] = new Texture(String.format("animation/head/touchhead_%03d.jpg", i));
		}
		petAni_head = new FileAnimation(mcontext, petTexture_head, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_head.stop();
		petAni_head.sfx=sfx;
		petAni_head.soundlist.put("2", "HEAD");
		//laugh
		for(i=0; i<IMG_LAUGH; i++) {
			petTexture_laugh[i] = new Texture(String.format("animation/belly/touchbelly_%03d.jpg", i));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_laugh.stop();
		petAni_laugh.sfx=sfx;
		petAni_laugh.soundlist.put("2", "LAUGH");
		//turnl
		for(i=0; i<IMG_TURNL; i++) {
			petTexture_turnl[i] = new Texture(String.format("animation/turnl/turnleft_%03d.jpg", i));
		}
		petAni_turnl = new FileAnimation(mcontext, petTexture_turnl, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_turnl.stop();
		petAni_turnl.sfx=sfx;
		petAni_turnl.soundlist.put("2", "TURN");
		//turnr
		for(i=0; i<IMG_TURNR; i++) {
			petTexture_turnr[i] = new Texture(String.format("animation/turnr/turnright_%03d.jpg", i));
		}
		petAni_turnr = new FileAnimation(mcontext, petTexture_turnr, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_turnr.stop();
		petAni_turnr.sfx=sfx;
		petAni_turnr.soundlist.put("2", "TURN");
		//listen
		for(i=0; i<IMG_LISTEN; i++) {
			petTexture_listen[i] = new Texture(String.format("animation/listen/listen_%03d.jpg", i));
		}
		petAni_listen = new FileAnimation(mcontext, petTexture_listen, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_listen.stop();
		// Listen and speak are the only animations set to repeat, and they get no sound effect.
		petAni_listen.setRepeat();
		//speak
		for(i=0; i<IMG_SPEAK; i++) {
			petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.jpg", i));
		}
		petAni_speak= new FileAnimation(mcontext, petTexture_speak, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
	}

	/**
	 * Stops every animation and, for those with sound, its named sound, so whatever was playing
	 * ends before another starts; idle, listen and speak have no sound to stop, and "TURN" is
	 * stopped once for both turn animations.
	 */
	public void stopAnimation() {
		petAni_action1.stop();
		sfx.stop("ACTION1");
		petAni_action2.stop();
		sfx.stop("ACTION2");
		petAni_action3.stop();
		sfx.stop("ACTION3");
		petAni_action4.stop();
		sfx.stop("ACTION4");
		petAni_action5.stop();
		sfx.stop("ACTION5");
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		petAni_left.stop();
		sfx.stop("LEFT");
		petAni_right.stop();
		sfx.stop("RIGHT");
		petAni_head.stop();
		sfx.stop("HEAD");
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		petAni_listen.stop();
		petAni_speak.stop();
		petAni_turnl.stop();
		petAni_turnr.stop();
		sfx.stop("TURN");
	}

	/**
	 * Positions come from the display size and GameUtil's scale factors, and each sprite is scaled
	 * by bitmpScaleX * scale_float on both axes, so buttons keep their aspect ratio.
	 */
	private void addButton() {
		// The left column sits at x = 10 * bitmpScaleX, with rows 210, 140 and 70 scaled units
		// below the display height; with heightPixels 800 and bitmpScaleY 1 the y values are 590,
		// 660 and 730.
		btnAction1_spt = new Sprite(btnAction1, 
				(int)(GameUtil.bitmpScaleX*10), 
				(int)(dismetric.heightPixels-210*GameUtil.bitmpScaleY));

		btnAction1_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
				GameUtil.bitmpScaleX*GameUtil.scale_float);
		spriteRenderer.addRenderable(btnAction1_spt);

		btnAction2_spt = new Sprite(btnAction2, 
				(int)(GameUtil.bitmpScaleX*10), 
				(int)(dismetric.heightPixels-140*GameUtil.bitmpScaleY));

		btnAction2_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
				GameUtil.bitmpScaleX*GameUtil.scale_float);
		spriteRenderer.addRenderable(btnAction2_spt);

		btnAction3_spt = new Sprite(btnAction3, 
				(int)(GameUtil.bitmpScaleX*10), 
				(int)(dismetric.heightPixels-70*GameUtil.bitmpScaleY));

		btnAction3_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
				GameUtil.bitmpScaleX*GameUtil.scale_float);
		spriteRenderer.addRenderable(btnAction3_spt);
		
		// The right column is offset 70 scaled units from the width when bitmpScaleX is at most 1
		// and 55 otherwise; with widthPixels 480 this gives x = 410 at scale 1 and (int)(480 -
		// 82.5) = 397 at scale 1.5.
		if(GameUtil.bitmpScaleX - 1 <= 0){
			btnAction4_spt = new Sprite(btnAction4, 
					(int)(dismetric.widthPixels-70*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels-210*GameUtil.bitmpScaleY));

			btnAction4_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5, 
					(int)(dismetric.widthPixels-70*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels-140*GameUtil.bitmpScaleY));

			btnAction5_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, 
					(int)(dismetric.widthPixels-70*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels-70*GameUtil.bitmpScaleY));

			btnActionTip_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			btnGame_spt = new Sprite(btnGame, 
					(int)(dismetric.widthPixels-70*GameUtil.bitmpScaleX), 
					(int)(50*GameUtil.bitmpScaleY));

			btnGame_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);

		}else{
			btnAction4_spt = new Sprite(btnAction4, 
					(int)(dismetric.widthPixels-55*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels-210*GameUtil.bitmpScaleY));

			btnAction4_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5, 
					(int)(dismetric.widthPixels-55*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels-140*GameUtil.bitmpScaleY));

			btnAction5_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(btnActiontip, 
					(int)(dismetric.widthPixels-55*GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels-70*GameUtil.bitmpScaleY));

			btnActionTip_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			btnGame_spt = new Sprite(btnGame, 
					(int)(dismetric.widthPixels-55*GameUtil.bitmpScaleX), 
					(int)(50*GameUtil.bitmpScaleY));

			btnGame_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
					GameUtil.bitmpScaleX*GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
		}

		// The photo button shares the left column's x and the game button's y of 50 scaled units.
		btnPhoto_spt = new Sprite(btnPhoto, 
				(int)(GameUtil.bitmpScaleX*10), 
				(int)(50*GameUtil.bitmpScaleY));

		btnPhoto_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, 
				GameUtil.bitmpScaleX*GameUtil.scale_float);
		spriteRenderer.addRenderable(btnPhoto_spt);

	}

	@Override
	public void onTouchDown(int touchX, int touchY, int pressure) {
		if(!isFirstComing){
			if (btnPhoto_spt.pointOnSprite(touchX, touchY)) {
				clickOneButton();
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Scanning keys 0 to 15 for mStatus gives the same pattern as looking up mHash at
				// mStatus. FileAnimation.mCurrent is read from the class, not from one animation,
				// and supplies the frame index.
				for (int i = 0; i < 16; i++) {
					if (i == mStatus) {
						fileName = String.format(mHash.get(i),
								FileAnimation.mCurrent);
					}
				}

				// The frame path travels to PopActivity as the "bmpValue" extra, after the touch
				// is counted as a click and setStopFlag and stopRecord have run.
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			}
		} else {
			if(btnPhoto_spt.pointOnSprite(touchX, touchY)){
				clickOneButton();
				gThread.setStopFlag();
				mcontext.stopRecord();
				for(int i = 0 ;i< 16 ;i++){
					if(i == mStatus){
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			}
			else{
				// Body regions are tested before any button, so a point inside both a region and a
				// button plays the region's animation. touchLocale is called again for each
				// comparison, and region touches don't call clickOneButton, so they don't count
				// toward ads.
				if(ps.touchLocale(touchX, touchY)==1){
					this.stopAnimation();
					petAni_head.start();
					mStatus = 3;
					gThread.setStopFlag();
					mcontext.stopRecord();

				}else if(ps.touchLocale(touchX, touchY)==2){
					this.stopAnimation();
					petAni_laugh.start();
					mStatus = 4;
					gThread.setStopFlag();
					mcontext.stopRecord();

				} else if(ps.touchLocale(touchX, touchY)==3){
					this.stopAnimation();
					petAni_left.start();
					mStatus = 5;
					gThread.setStopFlag();
					mcontext.stopRecord();
				} else if(ps.touchLocale(touchX, touchY)==4){
					this.stopAnimation();
					petAni_right.start();
					mStatus = 6;
					gThread.setStopFlag();
					mcontext.stopRecord();
				}else if (btnAction1_spt.pointOnSprite(touchX, touchY)) {
					clickOneButton();
					this.stopAnimation();
					petAni_action1.start();
					mStatus = 7;
					gThread.setStopFlag();
					mcontext.stopRecord();
				} else if (btnAction2_spt.pointOnSprite(touchX, touchY)) {
					clickOneButton();
					this.stopAnimation();
					petAni_action2.start();
					mStatus = 8;
					gThread.setStopFlag();
					mcontext.stopRecord();
				} else if (btnAction3_spt.pointOnSprite(touchX, touchY)) {
					clickOneButton();
					this.stopAnimation();
					petAni_action3.start();
					mStatus = 9;
					gThread.setStopFlag();
					mcontext.stopRecord();
				}else if (btnAction4_spt.pointOnSprite(touchX, touchY)) {
					clickOneButton();
					this.stopAnimation();
					petAni_action4.start();
					mStatus = 10;
					gThread.setStopFlag();
					mcontext.stopRecord();
				}else if (btnAction5_spt.pointOnSprite(touchX, touchY)) {
					clickOneButton();
					this.stopAnimation();
					petAni_action5.start();
					mStatus = 11;
					gThread.setStopFlag();
					mcontext.stopRecord();
				}else if (btnGame_spt.pointOnSprite(touchX, touchY)) {
					// The game button calls setIsGameGetAds(true), opens GameActivity and sets
					// mStatus back to the prologue key 12, but is not counted by clickOneButton.
					isFirstComing = false;
					gThread.setStopFlag();
					mcontext.stopRecord();
					mcontext.setIsGameGetAds(true);
					Intent gIntent = new Intent(mcontext,
							GameActivity.class);
					mcontext.startActivity(gIntent);
					mStatus = 12;
				}else if (btnActionTip_spt.pointOnSprite(touchX, touchY)) {
					// The tip button counts as a click and shows the rate dialog without stopping
					// the current animation.
					clickOneButton();
					mcontext.stopRecord();
					rDialog.show();
				}

			}
		}

		super.onTouchDown(touchX, touchY, pressure);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Animations and their sounds are stopped here so none keeps playing once the surface is
		// gone; gThread is the thread created in surfaceCreated for this surface.
		this.stopAnimation();
		onDestroy();
		gThread.setStopFlag();
		mcontext.stopRecord();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// A fresh GameBackGroundThread is made for each created surface, replacing the old
		// reference, and onTouchDown and surfaceDestroyed both use gThread, so they rely on this
		// having run; setStopFlag follows start just as in the touch handlers.
		gThread = new GameBackGroundThread(this);
		gThread.start();
		gThread.setStopFlag();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Only delegates; layout in this view uses the DisplayMetrics given at construction, not w
		// and h.
		super.surfaceChanged(holder, format, w, h);
	}

}
