/*
 * A single shared level HUD that shows one back button. load builds the texture atlas and the
 * button on its first call; later calls only reload the atlas if it was released. run asks the
 * previous HUD to unload while keeping its textures, then installs this HUD through SceneManager.
 * destory releases the atlas and clears the shared instance, so the next getInstance creates a
 * fresh HUD. While the ignore flag is set, scene touches are not passed on.
 */
package com.vallavan.princess.scene.hud;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.scene.LevelScreen;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class LevelHUD extends OpenHUD implements IHUDScreen {
	private static LevelHUD instance;
	/**
	 * When true, onSceneTouchEvent returns false without calling the superclass, so the back
	 * button receives no touches.
	 */
	private boolean mIgnoreSceneTouchEvent = false;
	/**
	 * Set once the atlas and button exist; it decides whether load creates everything or only
	 * reloads textures.
	 */
	private boolean mLoaded = false;
	/**
	 * Whether the atlas is currently loaded in the texture manager; unload(true) clears it.
	 */
	private boolean mTextureLoaded = false;

	// Resources	
	private BitmapTextureAtlas mLevelTexture;
	private TiledTextureRegion mBackRegion;

	public static LevelHUD getInstance() {
		// Created on first use; after destory clears it, the next call builds a new HUD.
		if (instance == null)
			instance = new LevelHUD();
		
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}
	
	// ==========================================================
	// Getter & Setter
	// ==========================================================
	
	public boolean isIgnoreSceneTouchEvent() {
		return mIgnoreSceneTouchEvent;
	}

	public void setIgnoreSceneTouchEvent(boolean ignoreSceneTouchEvent) {
		this.mIgnoreSceneTouchEvent = ignoreSceneTouchEvent;
	}

	// ==========================================================
	// Methods for/from SuperClass/Interfaces
	// ==========================================================

	public void load() {
		// Later calls skip setViews, so the button is never attached twice.
		if (mLoaded) {
			if (!mTextureLoaded)
				loadTextures();
		} else {
			createTextures();
			setViews();
			mLoaded = true;
		}
	}
	
	public void run(IHUDScreen lastHUD) {
		// lastHUD is null when no HUD was shown before.
		if (lastHUD != null)
			lastHUD.unload(false);
		
		SceneManager.setHUD(this);
	}
	
	public void showed() {}
	
	public void unload(boolean unloadTextures) {
		// With false nothing happens: the atlas stays loaded and the next load does no work.
		if (unloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mLevelTexture);
			mTextureLoaded = false;
		}
	}
	
	public void destory() {
		unload(true);
		LevelHUD.instance = null;
		mLoaded = false;
		mTextureLoaded = false;
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return isIgnoreSceneTouchEvent() ? false : super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	// ==========================================================
	// Methods
	// ==========================================================

	private void createTextures() {
		Context context = Game.getContext();
		
		// Asset names below resolve against this path; it is reset to "gfx/" afterwards for other
		// loaders.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level/desert/hud/");
		
		mLevelTexture = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// back.png sits at the atlas origin and is cut into one column of two tiles.
		mBackRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelTexture, context, "back.png", 0, 0, 1, 2);
		
		// Loads the atlas at once, which also sets mTextureLoaded.
		loadTextures();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mLevelTexture);
		mTextureLoaded = true;
	}
	
	private void setViews() {
		final float btnBackWidth = 240;
		final float btnBackHeight = 200;
		final float btnBackCenterX = 33f;
		final float btnBackCenterY = 220f;
		// Half the sizes are passed: 240/2 = 120 by 200/2 = 100, at 33, 220.
		final TouchClickButtonSprite btnBack = new TouchClickButtonSprite(btnBackCenterX, btnBackCenterY, btnBackWidth/2, btnBackHeight/2,  
				mBackRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(
					AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Sends the click to the LevelScreen for the current big level id, through its
				// back-key handler.
				LevelScreen.getInstance(Game.getBigLevelId()).handleBackKeyDown();
			}
		});
		btnBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Registering makes touches reach the button; attaching makes it drawn.
		registerTouchArea(btnBack);
		attachChild(btnBack);
	}
}
