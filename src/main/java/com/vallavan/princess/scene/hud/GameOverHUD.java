/*
 * Shows the game-over overlay: a dimmed full-screen rectangle, a logo and restart and level
 * buttons, with a sound played once the HUD is shown. The first call to load builds everything;
 * later calls only reload the atlas if unload(true) released it. destory frees the atlas and
 * clears the singleton, so the next getInstance builds a fresh object.
 */
package com.vallavan.princess.scene.hud;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.OnClickListener;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameOverHUD extends OpenHUD implements IHUDScreen {
	/**
	 * Shared instance, created lazily by getInstance and set back to null by destory.
	 */
	private static GameOverHUD instance;

	/**
	 * loaded stops load from attaching a second set of children; textureLoaded tracks whether the
	 * atlas is currently loaded.
	 */
	private boolean loaded = false;
	private boolean textureLoaded = false;

	private BitmapTextureAtlas mGameOverTexture;
	private TextureRegion mLogoRegion;
	private TiledTextureRegion mRestartRegion;
	private TiledTextureRegion mLevelRegion;

	public static GameOverHUD getInstance() {
		if (instance == null) {
			instance = new GameOverHUD();
		}
		return instance;
	}

	public static boolean hasInstance() {
		if (instance != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void load() {
		if (loaded) {
			if (!textureLoaded) {
				loadTextures();
			}
		} else {
			setBackground();
			createTextures();
			setViews();
			loaded = true;
		}
	}

	private void setBackground() {
		Rectangle background = new Rectangle(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		background.setColor(0, 0, 0, 0.3f);
		attachChild(background);
	}

	@Override
	public void run(IHUDScreen pLastHUD) {
		// The previous HUD keeps its textures because unload is called with false.
		if (pLastHUD != null) {
			pLastHUD.unload(false);
		}
		SceneManager.setHUD(this);
	}

	@Override
	public void showed() {
		MediaManager.playOverSound();
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		// Only the atlas is released, since this HUD keeps no timers or animations to stop.
		if (pUnloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mGameOverTexture);
			this.textureLoaded = false;
		}
	}

	@Override
	public void destory() {
		unload(true);
		instance = null;
		this.loaded = false;
		this.textureLoaded = false;
	}

	private void createTextures() {
		Context context = Game.getContext();

		// The global asset base path is switched to the HUD folder and set back to "gfx/" at the
		// end for the code that loads regions afterwards.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/play/desert/hud/");
		mGameOverTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGameOverTexture, context, "over.png", 0,
				0);
		// The button images sit from y 572, 78 pixels apart, each split into two stacked tiles.
		mRestartRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGameOverTexture, context,
				"restart.png", 0, 572, 1, 2);
		mLevelRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGameOverTexture, context,
				"level.png", 78, 572, 1, 2);
		this.loadTextures();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mGameOverTexture);
		this.textureLoaded = true;
	}

	private void setViews() {
		Sprite logo = new Sprite(131.5f, 12.5f, 213.5f, 286f, mLogoRegion);
		logo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(logo);

		float width = 39f;
		TouchClickButtonSprite btnRestart = new TouchClickButtonSprite(169f, 241f, width, width,
				mRestartRegion, new OnClickListener() {
					public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						MediaManager.playButtonSound();
						PlayScreen playScreen = PlayScreen.getInstance(Game.getBigLevelId());
						// Switches back to the play HUD before the level restarts.
						playScreen.setPlayHUD();
						playScreen.restart();
					}
				});
		btnRestart.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		registerTouchArea(btnRestart);
		attachChild(btnRestart);

		TouchClickButtonSprite btnLevel = new TouchClickButtonSprite(273.5f, 241f, width, width, mLevelRegion,
				new OnClickListener() {
					public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						MediaManager.playButtonSound();
						PlayScreen playScreen = PlayScreen.getInstance(Game.getBigLevelId());
						SceneManager.setLevelScreen(playScreen);
						// The camera zoom is reset after the level screen has been requested.
						playScreen.resetZoomCamera();
					}
				});
		btnLevel.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		registerTouchArea(btnLevel);
		attachChild(btnLevel);
	}
}
