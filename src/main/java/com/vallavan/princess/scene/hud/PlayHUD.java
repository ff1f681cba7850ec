/*
 * Shows the in-game overlay of a play level: three buttons for restarting, skipping ahead to the
 * completed screen and returning to the menu, plus a floating deduction sprite. One shared
 * instance comes from getInstance, which also records the PlayScreen that the skip button acts on.
 * On its first call, load builds the texture atlas and the sprites. Later calls only reload the
 * atlas if unload(true) released it. run hands the HUD to SceneManager after unloading the
 * previous HUD without its textures. deduction and lastDeduction animate the sprite upward from a
 * touch point, and lastDeduction calls back when it is done.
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
import com.vallavan.princess.scene.listener.AnimationFinishedListener;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

public class PlayHUD extends OpenHUD implements IHUDScreen {

	/**
	 * Cleared by destory, so the next getInstance call builds a fresh HUD that must be loaded
	 * again.
	 */
	private static PlayHUD instance;

	public static PlayScreen playScreen;

	/**
	 * Creates the instance only once but overwrites the static playScreen on every call, so the
	 * skip button works on the screen passed most recently.
	 */
	public static PlayHUD getInstance(PlayScreen pPlayScreen) {
		if (instance == null)
			instance = new PlayHUD();
		playScreen = pPlayScreen;
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * When true, onSceneTouchEvent returns false before the base class sees the event, so none of
	 * the registered buttons react.
	 */
	private boolean mIgnoreSceneTouchEvent = false;

	public boolean isIgnoreSceneTouchEvent() {
		return mIgnoreSceneTouchEvent;
	}

	public void setIgnoreSceneTouchEvent(boolean mIgnoreSceneTouchEvent) {
		this.mIgnoreSceneTouchEvent = mIgnoreSceneTouchEvent;
	}

	public PlayHUD() {
	}

	TouchClickButtonSprite btnRestart, btnBack, btnNext;
	private Sprite mDeduction;
	/**
	 * loaded means the sprites exist; textureLoaded means the atlas is in the texture manager. The
	 * two differ after unload(true), which drops only the atlas.
	 */
	private boolean loaded = false, textureLoaded = false;

	/**
	 * On the first call, createTextures also loads the atlas and setViews builds the sprites once.
	 * Later calls never rebuild the sprites and only reload the atlas when textureLoaded is false.
	 */
	public void load() {
		if (loaded) {
			if (!textureLoaded)
				this.loadTextures();
		} else {
			this.createTextures();
			this.setViews();
			loaded = true;
		}
	}

	/**
	 * The previous HUD is unloaded with false, so its textures stay loaded; this HUD then becomes
	 * SceneManager's current HUD.
	 */
	public void run(IHUDScreen pLastHUD) {
		if (pLastHUD != null)
			pLastHUD.unload(false);

		SceneManager.setHUD(this);
	}

	public void showed() {

	}

	/**
	 * Requires load to have run, since stopDeduction and resetButtonState use the sprites it
	 * creates. Textures are released only when pUnloadTextures is true, and textureLoaded is
	 * cleared so the next load reloads them.
	 */
	public void unload(boolean pUnloadTextures) {
		this.stopDeduction();
		this.resetButtonState();
		if (pUnloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mPlayTexture);
			this.textureLoaded = false;
		}
	}

	/**
	 * Unloads with textures and drops the static instance, so getInstance will build a new HUD.
	 */
	public void destory() {
		this.unload(true);
		instance = null;
		this.loaded = false;
		this.textureLoaded = false;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return isIgnoreSceneTouchEvent() ? false : super
				.onSceneTouchEvent(pSceneTouchEvent);
	}

	private BitmapTextureAtlas mPlayTexture;
	private TiledTextureRegion mRestartRegion, mBackRegion, mNextRegion;
	private TextureRegion mDeductionRegion;

	/**
	 * Packs four images into one 256x256 atlas: restart at (0,0), back at (87,0), next at (87,87)
	 * and the deduction image at (174,0). Each button region is cut into one column and two rows
	 * of tiles. The factory's asset path is global, so it is pointed at the playhud folder for
	 * these calls and set back to gfx/ afterwards for other loaders.
	 */
	private void createTextures() {
		Context ctx = Game.getContext();
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/play/desert/playhud/");
		mPlayTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mRestartRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mPlayTexture, ctx, "restart.png", 0,
						0, 1, 2);
		mBackRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mPlayTexture, ctx, "back.png", 87,
						0, 1, 2);
		mNextRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.mPlayTexture, ctx, "next.png", 87, 87, 1, 2);
		mDeductionRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mPlayTexture, ctx, "deduction.png", 174,
						0);
		this.loadTextures();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mPlayTexture);
		this.textureLoaded = true;
	}

	/**
	 * Places the three buttons in a column at x 426 and y 14, 139 and 264, each 43.5 square and
	 * 125 apart. A button must be registered as a touch area to get taps and attached to be drawn.
	 * The deduction sprite is attached last, so it draws above the buttons, and it starts hidden.
	 */
	private void setViews() {
		float btnWidth = 43.5f, btnHeight = 43.5f;
		this.btnRestart = new TouchClickButtonSprite(426, 14, btnWidth,
				btnHeight, mRestartRegion,
				new AnimatedButtonSprite.OnClickListener() {
					@Override
					public void onClick(AnimatedButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						// Any running deduction animation is cancelled before the level restarts.
						stopDeduction();
						MediaManager.playButtonSound();
						// Uses the PlayScreen for the current big level id rather than the static
						// playScreen field.
						PlayScreen.getInstance(Game.getBigLevelId()).restart();
					}
				});
		this.btnRestart.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.registerTouchArea(this.btnRestart);
		this.attachChild(this.btnRestart);

		this.btnNext = new TouchClickButtonSprite(426, 139, btnWidth, btnHeight,
				mNextRegion, new AnimatedButtonSprite.OnClickListener() {
					@Override
					public void onClick(AnimatedButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Only a balance above 20 proceeds, so exactly 20 takes the else branch. A
						// balance of 25 passes and leaves 5 after spendPoints.
						int points = YoumiPointsManager
								.queryPoints(Game.getContext());
						if (points > 20) {
							playScreen.updateLevelState();
							playScreen.resetZoomCamera();
							int levelId = playScreen.mLevelModel.getLevelId();
							// The level after the current one is unlocked unless the current id
							// equals Constants.LEVELS.
							if (Constants.LEVELS != levelId)
								playScreen.unlockLevel(playScreen.mLevelModel.getLevelId() + 1);
							playScreen.setGameCompletedHUD();
							YoumiPointsManager.spendPoints(Game.getContext(),
									20);
							// Message 2 is posted to the main activity's handler after the points
							// are spent, and message 1 when the balance is too low.
							Game.getGameMain().myHandler.sendEmptyMessage(2);
						} else {
							Game.getGameMain().myHandler.sendEmptyMessage(1);
						}
					}
				});
		this.btnNext.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.registerTouchArea(this.btnNext);
		this.attachChild(this.btnNext);

		this.btnBack = new TouchClickButtonSprite(426, 264, btnWidth, btnHeight,
				mBackRegion, new AnimatedButtonSprite.OnClickListener() {
					@Override
					public void onClick(AnimatedButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						MediaManager.playButtonSound();
						handleBackButton();
					}
				});
		this.btnBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.registerTouchArea(this.btnBack);
		this.attachChild(this.btnBack);

		this.mDeduction = new Sprite(0, 0, mDeductionRegion);
		this.mDeduction.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mDeduction.setVisible(false);
		this.attachChild(mDeduction);
	}

	/**
	 * Clearing the modifiers first restarts the animation when taps come quickly, instead of
	 * running two moves on the same sprite at once.
	 */
	public void deduction(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		this.mDeduction.clearEntityModifiers();
		this.fadeInDeduction(pTouchAreaLocalX, pTouchAreaLocalY, null);
	}

	/**
	 * Works like deduction, but the non-null listener marks it as the last one. Restart and back
	 * are hidden while it plays, and the listener gets GameState.LastDeduction when it ends.
	 */
	public void lastDeduction(float pTouchAreaLocalX, float pTouchAreaLocalY,
			AnimationFinishedListener pAnimationFinishedListener) {
		this.mDeduction.clearEntityModifiers();
		this.fadeInDeduction(pTouchAreaLocalX, pTouchAreaLocalY,
				pAnimationFinishedListener);
	}

	private void fadeInDeduction(float pTouchAreaLocalX,
			float pTouchAreaLocalY,
			final AnimationFinishedListener pAnimationFinishedListener) {
		// Only lastDeduction passes a listener, so a null listener means an ordinary deduction.
		final boolean lastDeduction = pAnimationFinishedListener != null;
		// The fade runs from 0.3 to full alpha over one second with a bounce ease, while the move
		// lasts half a second.
		this.mDeduction.setAlpha(0.3f);
		this.mDeduction.registerEntityModifier(new AlphaModifier(1.0f, 0.3f,
				1.0f, EaseBounceOut.getInstance()));
		float x = pTouchAreaLocalX;
		float y = pTouchAreaLocalY;
		// The sprite rises by 30 plus its own height. For a touch at y 20 with a sprite 40 high,
		// toY is -50, so both ends shift down by 50 and it moves from y 70 to y 0. x is used as
		// given.
		float toY = y - 30 - this.mDeduction.getHeight();
		// Keep the sprite on screen by shifting the whole path down
		if (toY < 0) {
			float dtoy = 0 - toY;
			y += dtoy;
			toY += dtoy;
		}
		this.mDeduction.setPosition(x, y);
		this.mDeduction.registerEntityModifier(new MoveModifier(0.5f, x, x, y,
				toY, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (lastDeduction) {
							btnRestart.setVisible(false);
							btnBack.setVisible(false);
						}
						// The sprite stays hidden until the move actually starts.
						mDeduction.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Hidden as soon as the half-second move ends, before the one-second fade
						// has finished.
						mDeduction.setVisible(false);
						if (lastDeduction) {
							// The listener runs before restart and back are shown again.
							pAnimationFinishedListener
									.onAnimationFinished(PlayScreen.GameState.LastDeduction);
							btnRestart.setVisible(true);
							btnBack.setVisible(true);
						}
					}
				}, EaseBounceOut.getInstance()));
	}

	/**
	 * Clearing the modifiers removes the move before it ends, so its finish callback, including
	 * any lastDeduction listener, does not run.
	 */
	public void stopDeduction() {
		this.mDeduction.clearEntityModifiers();
		this.mDeduction.setVisible(false);
	}

	/**
	 * Sets restart and back to tile 0 when they show another tile; next is not changed here.
	 */
	private void resetButtonState() {
		if (btnRestart.getCurrentTileIndex() != 0)
			btnRestart.setCurrentTileIndex(0);
		if (btnBack.getCurrentTileIndex() != 0)
			btnBack.setCurrentTileIndex(0);
	}

	/**
	 * Switches the current level's PlayScreen to its menu HUD. The back button also reaches this
	 * after its sound plays.
	 */
	public void handleBackButton() {
		PlayScreen.getInstance(Game.getBigLevelId()).setMenuHUD();
	}
}
