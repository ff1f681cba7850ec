/*
 * Shows the level-completed overlay: a dimmed full-screen rectangle, a logo, a score that counts
 * up, one to three hearts and restart, level and next buttons. The first call to load builds all
 * of this. Later calls reload the atlas only if unload dropped it, recompute score and hearts, and
 * clear the score text. showed registers the count-up timer; when the shown value reaches the
 * score, the hearts pop in one after another through chained scale and delay modifiers. unload
 * stops the timer and hides the hearts, and destory also frees the font atlas and clears the
 * singleton, so the next getInstance rebuilds everything.
 */
package com.vallavan.princess.scene.hud;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.vallavan.andengine.engine.camera.hud.OpenHUD;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.OnClickListener;
import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.level.LevelModel;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public class GameCompletedHUD extends OpenHUD implements IHUDScreen {
	/**
	 * Shared instance, created lazily by getInstance and set back to null by destory.
	 */
	private static GameCompletedHUD instance;

	/**
	 * Set once background, textures and views are built, so later load calls take the refresh path
	 * instead of attaching a second set of children.
	 */
	private boolean loaded = false;
	/**
	 * Tracks whether the game-completed atlas is loaded; unload(true) clears it and load reloads
	 * it.
	 */
	private boolean textureLoaded = false;

	private ITimerCallback timerCallback;
	private TimerHandler mScoreTextTimerHandler;
	private Font mFont;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mGameCompletedTexture;
	private TextureRegion mLogoRegion;
	private TiledTextureRegion mRestartRegion;
	private TiledTextureRegion mLevelRegion;
	private TiledTextureRegion mNextRegion;
	private TextureRegion mHeart1Region;
	private Sprite mHeart1;
	private Sprite mHeart2;
	private Sprite mHeart3;

	/**
	 * mScore is the target value, mAnimateScore the value currently shown during the count-up, and
	 * mHearts the earned count from 1 to 3.
	 */
	private int mScore;
	private int mAnimateScore;
	private int mHearts;
	private ChangeableText mScoreText;

	public static GameCompletedHUD getInstance() {
		if (instance == null) {
			instance = new GameCompletedHUD();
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
		// Runs first on both paths because setHearts on the first build and updateHearts on later
		// builds both read mHearts.
		setScore();
		if (loaded) {
			// Reloads the atlas that an earlier unload(true) released while the built sprites were
			// kept.
			if (!this.textureLoaded) {
				this.loadTextures();
			}
			// The heart count can differ from the previous level, so hearts 2 and 3 are created,
			// attached or detached to match.
			updateHearts();
			updateScoreText();
		} else {
			setBackground();
			createTextures();
			setViews();
			loaded = true;
		}
	}

	private void setScore() {
		int steps = PlayScreen.getInstance(Game.getBigLevelId()).getSteps();
		// Fewer steps give a higher score; for example, if MAX_STEPS were 30 and 12 steps were
		// used, the score would be (30 - 12) * 100 = 1800.
		mScore = (Constants.MAX_STEPS - steps) * 100;
		mHearts = 1;
		LevelModel levelModel = new LevelModel(Game.getLevelId(), Game.getBigLevelId());
		// The perfect threshold is tested before the good one so the best rating wins; with
		// perfect 10 and good 15, 10 steps give 3 hearts, 14 give 2 and 16 give 1.
		if (levelModel.getPerfect() >= steps) {
			mHearts = 3;
		} else if (levelModel.getGood() >= steps) {
			mHearts = 2;
		}
	}

	private void setBackground() {
		Rectangle background = new Rectangle(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		// Black at 30% alpha dims the play scene behind the overlay without hiding it.
		background.setColor(0, 0, 0, 0.3f);
		attachChild(background);
	}

	@Override
	public void run(IHUDScreen pLastHUD) {
		// The previous HUD is unloaded with false, so its atlas stays loaded for reuse.
		if (pLastHUD != null) {
			pLastHUD.unload(false);
		}
		SceneManager.setHUD(this);
	}

	@Override
	public void showed() {
		// The count-up starts only once the HUD is actually shown, not when it is loaded.
		this.animateHeartsAndScoreOut();
		MediaManager.playCompletedSound();
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		// Only the game-completed atlas is released here; the font atlas stays loaded until
		// destory.
		if (pUnloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mGameCompletedTexture);
			this.textureLoaded = false;
		}
		// Stopping the timer and the modifiers means the next showing starts from hidden hearts
		// rather than a half-finished animation.
		this.hideHeartsAndScoreText();
	}

	@Override
	public void destory() {
		unload(true);
		SceneManager.getTextureManager().unloadTexture(mFontTexture);
		instance = null;
		this.loaded = false;
		this.textureLoaded = false;
	}

	private void createTextures() {
		Context context = Game.getContext();

		// The factory's asset base path is global, so it is pointed at the HUD folder here and set
		// back to "gfx/" at the end for the code that loads regions afterwards.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/play/desert/hud/");
		mGameCompletedTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGameCompletedTexture, context,
				"completed.png", 0, 0);
		// The three button images sit side by side from y 572, 78 pixels apart, each split into
		// two stacked tiles; the heart follows at x 234.
		mRestartRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGameCompletedTexture, context,
				"restart.png", 0, 572, 1, 2);
		mLevelRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGameCompletedTexture, context,
				"level.png", 78, 572, 1, 2);
		mNextRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGameCompletedTexture, context,
				"next.png", 156, 572, 1, 2);
		mHeart1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGameCompletedTexture, context,
				"heart.png", 234, 572);
		mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		// Bold 22-point stroke font with a green fill and a white outline one pixel wide.
		mFont = new StrokeFont(mFontTexture, Typeface.create(Typeface.createFromAsset(
				SceneManager.getAssets(), "font/huakanghaibaotiW12(P).ttf"), Typeface.BOLD), 22, true,
				Color.rgb(102, 204, 0), 1, Color.WHITE);
		// Only digits are prepared because the score text shows nothing but numbers.
		mFont.prepareLetters("1234567890".toCharArray());
		SceneManager.getTextureManager().loadTextures(mFontTexture);
		SceneManager.getFontManager().loadFont(mFont);
		// The atlas is loaded after every region has been placed on it.
		this.loadTextures();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mGameCompletedTexture);
		this.textureLoaded = true;
	}

	private void setViews() {
		Sprite logo = new Sprite(131.5f, 12.5f, 213.5f, 286f, mLogoRegion);
		logo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(logo);

		// Children draw in attach order, so hearts and score text sit above the logo and below the
		// buttons.
		setHearts();
		setScoreText();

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

		TouchClickButtonSprite btnLevel = new TouchClickButtonSprite(220.5f, 250.5f, width, width,
				mLevelRegion, new OnClickListener() {
					public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						MediaManager.playButtonSound();
						PlayScreen playScreen = PlayScreen.getInstance(Game.getBigLevelId());
						SceneManager.setLevelScreen(playScreen);
					}
				});
		btnLevel.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		registerTouchArea(btnLevel);
		attachChild(btnLevel);

		TouchClickButtonSprite btnNext = new TouchClickButtonSprite(273.5f, 241f, width, width, mNextRegion,
				new OnClickListener() {
					public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						MediaManager.playButtonSound();
						// If the big level is not yet finished and either this was its last level
						// or the profile marks it perfect, the completed screen is shown.
						// Otherwise play moves on: the next level within the big level, or, from
						// the last level, the level screen of the next big level, or of the
						// current one when it is the final big level.
						if (!PlayerProfileManager.getInstance(Game.getBigLevelId()).getBigLevelState(Game.getBigLevelId()).isFinished() && (Constants.LEVELS == Game.getLevelId() || PlayerProfileManager.getInstance(Game.getBigLevelId()).isPerfect(Game.getBigLevelId()))) {
							SceneManager.setCompletedScreen(PlayScreen.getInstance(Game.getBigLevelId()), Game.getBigLevelId());
						} else {
							if (Game.getLevelId() < Constants.LEVELS) {
								PlayScreen playScreen = PlayScreen.getInstance(Game.getBigLevelId());
								playScreen.loadNextLevel();
								playScreen.setPlayHUD();
							} else if (Game.getLevelId() == Constants.LEVELS) {
								if (Game.getBigLevelId() < Constants.BIG_LEVELS) {
									// The id is raised before the call, so getBigLevelId() - 1
									// picks the PlayScreen that was just played while the new id
									// is passed as the target.
									Game.setBigLevelId(Game.getBigLevelId() + 1);
									SceneManager.setLevelScreen(PlayScreen.getInstance(Game.getBigLevelId() - 1), Game.getBigLevelId());
								} else {
									SceneManager.setLevelScreen(PlayScreen.getInstance(Game.getBigLevelId()), Game.getBigLevelId());
								}
							}
						}
					}
				});
		btnNext.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		registerTouchArea(btnNext);
		attachChild(btnNext);
	}

	private void setScoreText() {
		// Capacity is 5 characters, so the text holds scores up to 99999; it starts empty until
		// the timer writes the first value.
		mScoreText = new ChangeableText(190f, 207.5f, mFont, "", HorizontalAlign.CENTER, 5);
		mScoreText.setSize(98f, 30f);
		attachChild(mScoreText);

		// Counts the shown score up in steps of 100, then starts the heart animation
		timerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Each 0.01-second tick adds 100, so a score of 1800 is reached after 18 ticks.
				mAnimateScore += 100;
				mScoreText.setText(String.valueOf(mAnimateScore));
				// The test is for equality, so it relies on the score being a multiple of 100,
				// which setScore produces.
				if (mScore == mAnimateScore) {
					// The timer repeats, so it must be unregistered here or the shown value would
					// keep climbing past the score.
					GameCompletedHUD.this.unregisterUpdateHandler(mScoreTextTimerHandler);
					GameCompletedHUD.this.animateHeart1Out();
				}
			}
		};
		// The repeating timer is only created here; animateHeartsAndScoreOut registers it each
		// time the HUD is shown.
		mScoreTextTimerHandler = new TimerHandler(0.01F, true, timerCallback);
	}

	private void updateScoreText() {
		// Clears the previous level's score so nothing stale shows before the new count begins.
		mScoreText.setText("");
		mScoreText.setVisible(true);
	}

	private void setHearts() {
		float size = 54f;
		// Each heart is 27 by 27 (half of 54), with its scale centre at its middle (13.5, 13.5) so
		// scaling stays centred; it stays hidden until its animation starts.
		mHeart1 = new Sprite(184.75f, 66.25f, size / 2f, size / 2f, mHeart1Region);
		mHeart1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mHeart1.setVisible(false);
		mHeart1.setScaleCenter(size / 2 / 2, size / 2 / 2);

		attachChild(mHeart1);
		// Heart 2 is built only for 2 or more hearts and heart 3 only for 3; later changes in the
		// count are handled by updateHearts.
		if (mHearts > 1) {
			mHeart2 = new Sprite(225.75f, 47.65f, size / 2f, size / 2f, mHeart1Region);
			mHeart2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mHeart2.setVisible(false);
			mHeart2.setScaleCenter(size / 2 / 2, size / 2 / 2);
			attachChild(mHeart2);
			if (mHearts > 2) {
				mHeart3 = new Sprite(269.3f, 66.3f, size / 2f, size / 2f, mHeart1Region);
				mHeart3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				mHeart3.setVisible(false);
				mHeart3.setScaleCenter(size / 2 / 2, size / 2 / 2);
				attachChild(mHeart3);
			}
		}
	}

	private void animateHeartsAndScoreOut() {
		if (this.mScoreText != null) {
			// Reset so every showing counts up from zero.
			mAnimateScore = 0;
			if (this.mScoreTextTimerHandler != null) {
				registerUpdateHandler(this.mScoreTextTimerHandler);
			}
		}
	}

	private void animateHeart1Out() {
		if (this.mHeart1 != null && this.mHeart1.hasParent()) {
			this.mHeart1.clearEntityModifiers();
			// Scales from 4 down to 1 over 0.4 seconds with an elastic ease. The heart becomes
			// visible when the scale starts, and a separate 0.3-second delay started at the same
			// moment triggers the next heart while this one is still settling.
			this.mHeart1.registerEntityModifier(new ScaleModifier(0.4f, 4f, 1f,
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							GameCompletedHUD.this.mHeart1.setVisible(true);
							GameCompletedHUD.this.mHeart1.registerEntityModifier(new DelayModifier(0.3f,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(final IModifier<IEntity> pModifier,
												final IEntity pItem) {
										}

										@Override
										public void onModifierFinished(final IModifier<IEntity> pModifier,
												final IEntity pItem) {
											GameCompletedHUD.this.animateHeart2Out();
										}
									}));
						}

						@Override
						public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

						}
					}, EaseElasticOut.getInstance()));
		}
	}

	private void animateHeart2Out() {
		// A missing or detached heart 2 ends the chain, so with one heart only heart 1 appears.
		if (mHeart2 != null && mHeart2.hasParent()) {
			mHeart2.clearEntityModifiers();
			mHeart2.registerEntityModifier(new ScaleModifier(0.4f, 4f, 1f,
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							GameCompletedHUD.this.mHeart2.setVisible(true);
							GameCompletedHUD.this.mHeart2.registerEntityModifier(new DelayModifier(0.3f,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(final IModifier<IEntity> pModifier,
												final IEntity pItem) {
										}

										@Override
										public void onModifierFinished(final IModifier<IEntity> pModifier,
												final IEntity pItem) {
											GameCompletedHUD.this.animateHeart3Out();
										}
									}));
						}

						@Override
						public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						}
					}, EaseElasticOut.getInstance()));
		}
	}

	private void animateHeart3Out() {
		// Last link of the chain, so no delay modifier follows.
		if (mHeart3 != null && mHeart3.hasParent()) {
			mHeart3.clearEntityModifiers();
			mHeart3.registerEntityModifier(new ScaleModifier(0.4f, 4f, 1f,
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							GameCompletedHUD.this.mHeart3.setVisible(true);
						}

						@Override
						public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						}
					}, EaseElasticOut.getInstance()));
		}
	}

	private void updateHearts() {
		float size = 54f;

		// Reuses existing sprites and creates hearts 2 or 3 only if an earlier build had fewer
		// hearts.
		if (mHearts > 1) {
			if (mHeart2 == null) {
				mHeart2 = new Sprite(225.75f, 47.65f, size / 2f, size / 2f, mHeart1Region);
				mHeart2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				mHeart2.setVisible(false);
				mHeart2.setScaleCenter(size / 2 / 2, size / 2 / 2);
			}
			if (!mHeart2.hasParent()) {
				attachChild(mHeart2);
			}
			if (mHearts > 2) {
				if (mHeart3 == null) {
					mHeart3 = new Sprite(269.3f, 66.3f, size / 2f, size / 2f, mHeart1Region);
					mHeart3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					mHeart3.setVisible(false);
					mHeart3.setScaleCenter(size / 2 / 2, size / 2 / 2);
				}
				if (!mHeart3.hasParent()) {
					attachChild(mHeart3);
				}
			} else {
				if (mHeart3 != null && mHeart3.hasParent()) {
					// The detach is posted to the engine's update thread instead of running on the
					// calling thread.
					SceneManager.getBaseGameActivity().runOnUpdateThread(new Runnable() {
			            @Override
			            public void run() {
			            	GameCompletedHUD.this.detachChild(mHeart3);
			            }
			            });
				}
			}
		} else {
			// With a single heart, both extra sprites are detached but kept in their fields for
			// reuse.
			if (mHeart2 != null && mHeart2.hasParent()) {
				SceneManager.getBaseGameActivity().runOnUpdateThread(new Runnable() {
		            @Override
		            public void run() {
		            	GameCompletedHUD.this.detachChild(mHeart2);
		            }
		        });
			}
			if (mHeart3 != null && mHeart3.hasParent()) {
				SceneManager.getBaseGameActivity().runOnUpdateThread(new Runnable() {
		            @Override
		            public void run() {
		            	GameCompletedHUD.this.detachChild(mHeart3);
		            }
		        });
			}
		}
	}

	private void hideHeartsAndScoreText() {
		// Stops the count-up even if it is still running when the HUD is left.
		this.unregisterUpdateHandler(this.mScoreTextTimerHandler);
		this.mHeart1.clearEntityModifiers();
		if (this.mHeart1.isVisible()) {
			this.mHeart1.setVisible(false);
		}
		// Heart 3 is checked only inside this block, since it is never built without heart 2 in
		// setHearts.
		if (this.mHeart2 != null) {
			this.mHeart2.clearEntityModifiers();
			if (this.mHeart2.isVisible()) {
				this.mHeart2.setVisible(false);
			}
			if (this.mHeart3 != null) {
				this.mHeart3.clearEntityModifiers();
				if (this.mHeart3.isVisible()) {
					this.mHeart3.setVisible(false);
				}
			}
		}

		this.mScoreText.setVisible(true);
	}
}
