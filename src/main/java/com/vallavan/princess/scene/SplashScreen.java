/*
 * Shows a white splash scene with a two-frame logo sprite. load() builds the scene, the texture
 * atlas and the transparent sprite. run() unloads the previous screen and installs the scene.
 * showed() then starts a chain of alpha fades, where each fade's finished listener registers the
 * next one: frame 0 fades in and out over one second each, then frame 1 fades in over half a
 * second. The screen then tears itself down and hands over to the menu.
 */
package com.vallavan.princess.scene;

import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.manager.SceneManager;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class SplashScreen implements IScreen {
	/**
	 * Created lazily; unload() resets it to null, so a later getInstance() returns a fresh screen
	 * that has not been loaded.
	 */
	private static SplashScreen instance;

	private Scene mScene;

	private AnimatedSprite mLogoSprite;
	private TiledTextureRegion mLogoRegion;
	private BitmapTextureAtlas mSplashTexture;

	private SplashScreen() {

	}

	public static SplashScreen getInstance() {
		if (instance == null) {
			instance = new SplashScreen();
		}

		return instance;
	}

	/**
	 * Lets callers test for a live screen without getInstance() creating one as a side effect.
	 */
	public static boolean hasInstance() {
		return instance != null;
	}

	@Override
	public void load() {
		// load() must run before run() and showed(), which use mScene and mLogoSprite.
		mScene = new Scene();

		setBackground();
		createTextures();
		setViews();
	}

	@Override
	public void run(IScreen pLastScreen) {
		// The previous screen's textures are freed before this scene is installed; null is allowed
		// for the first screen.
		if (pLastScreen != null) {
			pLastScreen.unload(true);
		}

		SceneManager.setScene(mScene);
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		// Textures are unloaded only on request, but the singleton reference is cleared in both
		// cases.
		if (pUnloadTextures) {
			SceneManager.getTextureManager().unloadTexture(mSplashTexture);
		}
		instance = null;
	}

	@Override
	public void showed() {
		splash();
	}

	@Override
	public void destory() {
		unload(true);
	}

	private void setBackground() {
		mScene.setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));
	}

	private void createTextures() {
		mSplashTexture = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
		// A 1-column by 2-row tiling splits logos.png into two stacked frames: tile 0 on top and
		// tile 1 below.
		mLogoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSplashTexture,
				Game.getContext(), "logos.png", 0, 0, 1, 2);

		// The atlas is loaded right after its region is defined so the sprite has a texture to
		// draw.
		loadTextures();
	}

	private void loadTextures() {
		SceneManager.getTextureManager().loadTexture(mSplashTexture);
	}

	private void setViews() {
		mLogoSprite = new AnimatedSprite(115f, 35f, Constants.LOGO_SIZE, Constants.LOGO_SIZE, mLogoRegion);
		// The sprite starts fully transparent, so nothing appears until showed() begins the fades.
		mLogoSprite.setAlpha(0.0f);
		mLogoSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mScene.attachChild(mLogoSprite);
	}

	private void splash() {
		// Clearing old modifiers keeps a repeated showed() from running two fade chains on one
		// sprite.
		mLogoSprite.clearEntityModifiers();
		fadeInEGame();
	}

	private void fadeInEGame() {
		// Fades from alpha 0 to 1 over 1 second, and the listener chains to the fade-out.
		mLogoSprite.registerEntityModifier(new AlphaModifier(1f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				fadeOutEGame();
			}
		}));
	}

	private void fadeOutEGame() {
		// Fades from alpha 1 back to 0 over 1 second, then moves on to the second frame.
		mLogoSprite.registerEntityModifier(new AlphaModifier(1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				fadeInVallaVan();
			}
		}));
	}

	private void fadeInVallaVan() {
		// The frame switches while alpha is 0, so the change is not visible.
		mLogoSprite.setCurrentTileIndex(1);
		// The half-second fade-in brings the whole sequence to 2.5 seconds.
		mLogoSprite.registerEntityModifier(new AlphaModifier(0.5f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// destory() unloads the texture and clears the singleton, so getInstance() here
				// builds a new, unloaded SplashScreen that is passed to setMenuScreen.
				destory();
				SceneManager.setMenuScreen(SplashScreen.getInstance());
			}
		}));
	}

	/**
	 * 按返回键处理逻辑
	 */
	public void handleBackKeyDown() {
		// Frees the splash texture and drops the singleton before calling SceneManager.destory().
		unload(true);
		SceneManager.destory();
	}

}
