/*
 * Draws the pause menu over the play screen: a dimmed full-screen backdrop, a panel, and buttons
 * for level select, sound toggle, restart, resume and help. A single shared instance comes from
 * getInstance. load builds the backdrop, atlas and sprites once; later calls only reload the atlas
 * if unload(true) released it, and they bring the mute button back in line with the current sound
 * setting. run unloads the previous HUD without its textures and installs this one through
 * SceneManager, while destory frees the atlas and clears the instance. Each button handler plays
 * the click sound and then switches screens or HUDs through SceneManager and the current
 * PlayScreen.
 */
package com.vallavan.princess.scene.hud;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.component.ToggleButtonSprite;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuHUD extends OpenHUD implements IHUDScreen {
	
	private static MenuHUD instance;
	
	/**
	 * loaded guards against attaching the backdrop and buttons twice. textureLoaded tracks the
	 * atlas, which unload(true) can release while the sprites stay attached.
	 */
	private boolean loaded = false;
	private boolean textureLoaded = false;
	
	// The button to toggle the sound
	private ToggleButtonSprite btnMute;
	
	// Resources
	private BitmapTextureAtlas mMenuTexture;
	private TextureRegion mBackgroundRegion;
	private TiledTextureRegion mLevelRegion;
	private TiledTextureRegion mMuteRegion;
	private TiledTextureRegion mRestartRegion;
	private TiledTextureRegion mResumeRegion;
	private TiledTextureRegion mHelpRegion;
	
	
	public static MenuHUD getInstance() {
		if (instance == null)
			instance = new MenuHUD();
		
		return instance;
	}
	
	public static boolean hasInstance() {
		return instance != null;
	}
	
	// ==========================================================
	// Methods for/from SuperClass/Interfaces
	// ==========================================================
	
	public void load() {
		// Repeat loads reuse the existing sprites. The sound setting may have changed while the
		// menu was hidden, so the mute button is re-synced here.
		if (loaded) {
			if (!textureLoaded)
				loadTextures();
			
			updateMuteButton();
		} else {
			// The backdrop is attached before the sprites so it is drawn beneath them.
			setBackground();
			createTextures();
			setViews();
			loaded = true;
		}
	}
	
	private void setBackground() {
		Rectangle background = new Rectangle(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		// Black at 30% opacity dims the scene behind the menu without hiding it.
		background.setColor(0, 0, 0, 0.3f);
		attachChild(background);
	}
	
	public void run(IHUDScreen lastHUD) {
		if (lastHUD != null)
			lastHUD.unload(false);
		
		SceneManager.setHUD(this);
	}
	
	public void showed() {}
	
	public void unload(boolean unloadTextures) {
		if (unloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mMenuTexture);
			textureLoaded = false;
		}
	}
	
	/**
	 * The next getInstance call builds a fresh menu.
	 */
	public void destory() {
		unload(true);
		MenuHUD.instance = null;
		loaded = false;
		textureLoaded = false;
	}
	
	// ==========================================================
	// Methods
	// ==========================================================
	
	private void createTextures() {
		Context context = Game.getContext();
		
		// Set base path
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/play/desert/menuhud/");
		
		// Create textures
		mMenuTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Atlas layout: the background sits at the origin, and setViews treats it as 386 pixels
		// wide. The help strip starts at x 386, and the other four button strips sit in a row at y
		// 386, 107 pixels apart (x 0, 107, 214, 321).
		mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, context, "background.png", 0, 0);
		mHelpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "help.png", 386, 0, 1, 2);
		mLevelRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "level.png", 0, 386, 1, 2);
		// Mute is split into three tiles, while the other buttons have two.
		mMuteRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "mute.png", 107, 386, 1, 3);
		mRestartRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "restart.png", 214, 386, 1, 2);
		mResumeRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "resume.png", 321, 386, 1, 2);
		
		// Regions are placed before loading. The base path is reset afterwards so other asset
		// loads use the default folder.
		loadTextures();
		
		// Reset base path
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mMenuTexture);
		textureLoaded = true;
	}
	
	private void setViews() {
		final float backgroundSize = 386; 
		// Drawn at half its 386-pixel size, 193 by 193, with its top-left corner at (145.5, 70).
		Sprite background = new Sprite(75+70.5f, 70, backgroundSize/2, backgroundSize/2, mBackgroundRegion);
		background.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        attachChild(background);
        
        final float resumeSize = 107;
        // Each push button is drawn at half its 107-pixel tile size, 53.5. Positions are fixed
        // screen coordinates matched to the panel.
        final TouchClickButtonSprite btnLevel = new TouchClickButtonSprite(219.75f-5.5f, 70-11.95f, resumeSize/2, resumeSize/2, 
        		mLevelRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				// Leaves the menu for the level screen of the big level currently recorded in
				// Game.
				SceneManager.setLevelScreen(PlayScreen.getInstance(Game.getBigLevelId()));
			}
		});
        btnLevel.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        registerTouchArea(btnLevel);
        attachChild(btnLevel);
        
        final float toggleSize = 53.5f;
        btnMute = new ToggleButtonSprite(106+59.3f,(240+6)-36.6f, toggleSize, toggleSize, 
        		mMuteRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				// Toggle sound
				MediaManager.toggleSoundOn();
				// If user turn on the sound, we should first load the sounds used
				if (MediaManager.isSoundOn()) {
					MediaManager.loadButtonSound();
					MediaManager.loadPlaySound();
				}
			}
		});
        // Flips the button once when sound is off so it matches the setting, the same pairing that
        // updateMuteButton enforces on later loads.
        if (!MediaManager.isSoundOn())
        	btnMute.toggleState();
        btnMute.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        registerTouchArea(btnMute);
        attachChild(btnMute);
       
       
        final TouchClickButtonSprite btnRestart = new TouchClickButtonSprite(75+59.15f, 160-38.35f, resumeSize/2, resumeSize/2, 
        		mRestartRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				PlayScreen playScreen = PlayScreen.getInstance(Game.getBigLevelId());
				playScreen.setPlayHUD();
				// Restart differs from resume only in this call, made after the play HUD is put
				// back.
				playScreen.restart();
			}
		});
        btnRestart.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        registerTouchArea(btnRestart);
        attachChild(btnRestart);
        
        final TouchClickButtonSprite btnResume = new TouchClickButtonSprite(295.75f, 121.3f, resumeSize/2, resumeSize/2, 
        		mResumeRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				PlayScreen playScreen = PlayScreen.getInstance(Game.getBigLevelId());
				playScreen.setPlayHUD();
			}
		});
        btnResume.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        registerTouchArea(btnResume);
        attachChild(btnResume);
        
        final TouchClickButtonSprite btnHelp = new TouchClickButtonSprite(75+188.5f, 208.75f, resumeSize/2, resumeSize/2, 
        		mHelpRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				// Opens the help screen and passes it the current PlayScreen.
				SceneManager.setHelpScreen(PlayScreen.getInstance(Game.getBigLevelId()));
			}
		});
        btnHelp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        registerTouchArea(btnHelp);
        attachChild(btnHelp);
        
	}
	
	/**
	 * Use this function to keep Mute Button's state The correct state
	 */
	private void updateMuteButton() {
		// toggleState flips the state, so it is called only when the state disagrees with the
		// sound setting; calling it every time would invert a button that was already correct.
		// Sound on pairs with NORMAL, and sound off with DISABLED.
		AnimatedButtonSprite.State state = btnMute.getToggleState();
		if (MediaManager.isSoundOn()) {
			if (AnimatedButtonSprite.State.NORMAL != state)
				// Toggle from DISABLED to NORMAL
				btnMute.toggleState();
		} else {
			if (AnimatedButtonSprite.State.DISABLED != state)
				// Toggle from NORMAL to DISABLED
				btnMute.toggleState();
		}
	}
	
}
