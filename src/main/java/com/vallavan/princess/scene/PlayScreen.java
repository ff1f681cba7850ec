/*
 * Runs the play screen of a hexagon-grid game. It builds a pinch-zoomable scene holding a
 * background, 121 hexagon cells and a princess sprite, and later reloads levels into that same
 * scene instead of rebuilding it. One shared instance is kept per big-level id, and load either
 * builds everything on first use or reloads textures and the current level. Each cell tap counts a
 * step and asks PlayHUD for a deduction, then the princess moves. onAnimationFinished then
 * re-enables taps, ends the round, or saves the result to the player profile and shows the
 * completed or game-over HUD.
 */
package com.vallavan.princess.scene;

import android.content.Context;
import android.util.Log;

import com.vallavan.andengine.entity.scene.PinchScene;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.level.LevelModel;
import com.vallavan.princess.level.LevelState;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.component.Hexagon;
import com.vallavan.princess.scene.component.Princess;
import com.vallavan.princess.scene.hud.GameCompletedHUD;
import com.vallavan.princess.scene.hud.GameOverHUD;
import com.vallavan.princess.scene.hud.IHUDScreen;
import com.vallavan.princess.scene.hud.MenuHUD;
import com.vallavan.princess.scene.hud.PlayHUD;
import com.vallavan.princess.scene.listener.AnimationFinishedListener;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Screen lifecycle is load, then run, then showed; unload or destory release it. Animation
 * callbacks arrive through AnimationFinishedListener.
 */
public class PlayScreen implements IScreen, AnimationFinishedListener {

	// 大关id
	private static int biglevelid;
	// 单例
	private static PlayScreen instance = null;
	// 场景是否已加载
	private static boolean loaded = false;
	// 纹理是否已加载
	private boolean textureLoaded = false;
	// 场景
	private PinchScene mScene;
	// 背景
	private AnimatedSprite mBackground;
	/**
	 * One atlas holds two stacked 960x640 background tiles: tile 0 at y=0 and tile 1 at y=640.
	 */
	private BitmapTextureAtlas mBackgroundTexture;
	private TiledTextureRegion mBackgroundRegion;
	// 游戏精灵
	private BitmapTextureAtlas mPlayTexture;
	/**
	 * Hexagon frames are 10 tiles in one row at the atlas top; target frames are 5x8 tiles
	 * starting at y=64.
	 */
	private TiledTextureRegion mHexagonRegion;
	private TiledTextureRegion mTargetRegion;
	// 格子
	private static Hexagon[] mHexagons = new Hexagon[121];
	// 公主
	private Princess mPrincess;
	// 格子能否被点击
	private boolean hexagonClickable = false;
	// 关卡数据
	public LevelModel mLevelModel;
	// 步数
	private int mSteps = 0;
	// 已载入的背景图
	private int[] mLoadedBackground = new int[2];

	/**
	 * Passed to onAnimationFinished to say which animation just ended and so which branch runs.
	 */
	public enum GameState {
		GameInProgress, LastDeduction, GameCompleted, GameOver
	}

	/**
	 * The static biglevelid stays unchanged when this constructor is used.
	 */
	private PlayScreen() {
	}

	/**
	 * Writes the static big-level id, so it is shared by every instance.
	 */
	private PlayScreen(int Biglevelid) {
		Log.v("游戏界面+++++++++++++++++", Biglevelid + "大关id传入的值");
		biglevelid = Biglevelid;
	}

	public static Hexagon[] getHexagons() {
		return mHexagons;
	}

	/**
	 * Any index outside 0..120 gives null instead of throwing.
	 */
	public static Hexagon getHexagon(int pIndex) {
		if (pIndex >= 0 && pIndex < 121) {
			return getHexagons()[pIndex];
		} else {
			return null;
		}
	}

	/**
	 * A new instance replaces the old one whenever the requested big-level id differs from the
	 * stored one. Resetting loaded makes the next load() build a new scene rather than reuse the
	 * old one.
	 */
	public static PlayScreen getInstance(int Biglevelid) {
		Log.v("游戏界面+++++++++++++++++", Biglevelid
				+ "getInstance大关id传入的值");
		if (instance == null) {
			Log.v("游戏界面+++++++++++++++++", Biglevelid + "新建游戏页面大关id传入的值");
			instance = new PlayScreen(Biglevelid);
		}
		if (biglevelid != Biglevelid) {
			Log.v("游戏界面+++++++++++++++++", Biglevelid + "游戏页面大关id改变");
			instance = new PlayScreen(Biglevelid);
			loaded = false;
		}
		return instance;
	}
	

	public boolean isHexagonClickable() {
		return hexagonClickable;
	}

	public void enableHexagonClick() {
		hexagonClickable = true;
	}

	public void disableHexagonClick() {
		hexagonClickable = false;
	}

	public static boolean hasInstance() {
		return null != instance;
	}

	public int getSteps() {
		return mSteps;
	}

	private void addStep() {
		++mSteps;
	}

	private void resetSteps() {
		mSteps = 0;
	}

	/**
	 * HUDs are loaded on every call. When the scene already exists, only textures freed by unload
	 * are reloaded, and the current level is reapplied through loadLevel(int), which does nothing
	 * for a locked level.
	 */
	@Override
	public void load() {
		// Play HUD load
		PlayHUD.getInstance(this).load();

		// Menu HUD load
		MenuHUD.getInstance().load();

		if (loaded) {
			if (!textureLoaded) {
				loadTextures();
			}

			// Makes the princess visible again if an earlier level change left her alpha at 0.
			fadeInPrincess();
			loadLevel(Game.getLevelId());

			// Sounds
			loadButtonSound();
			loadPlaySound();
		} else {
			buildScene();
			// Level data must exist before loadLevel(), because createTextures reads
			// mLevelModel.getLevelId().
			loadLevelData(Game.getLevelId());
			loadLevel();
			enableHexagonClick();

			// Sounds
			loadButtonSound();
			loadPlaySound();

			loaded = true;
		}
	}

	/**
	 * A previous DramaScreen is fully destroyed; any other previous screen only has its HUD and
	 * textures released.
	 */
	@Override
	public void run(IScreen pLastScreen) {
		if (pLastScreen != null) {
			if (pLastScreen instanceof DramaScreen) {
				pLastScreen.destory();
			} else {
				pLastScreen.unload(true);
			}
		}
		SceneManager.setScene(mScene);
	}

	@Override
	public void showed() {
		setPlayHUD();
	}

	/**
	 * Clears the singleton and both load flags, so the next getInstance/load pair starts from
	 * scratch. The hasInstance checks keep HUD singletons that were never created from being
	 * created just to be destroyed.
	 */
	@Override
	public void destory() {
		unload(true);

		instance = null;
		loaded = false;
		textureLoaded = false;

		if (PlayHUD.hasInstance()) {
			PlayHUD.getInstance(this).destory();
		}

		if (MenuHUD.hasInstance()) {
			MenuHUD.getInstance().destory();
		}

		if (GameCompletedHUD.hasInstance()) {
			GameCompletedHUD.getInstance().destory();
		}

		if (GameOverHUD.hasInstance()) {
			GameOverHUD.getInstance().destory();
		}
	}

	@Override
	public void unload(boolean pUnloadTextures) {
		detachHUD();

		// Reset the zoom factor
		resetZoomCamera();

		// Clearing textureLoaded makes the next load() call loadTextures again.
		if (pUnloadTextures) {
			SceneManager.getTextureManager().unloadTextures(
					mBackgroundTexture, mPlayTexture);
			textureLoaded = false;
		}

		// The scene and cell taps are resumed even on unload, so a screen paused behind a menu HUD
		// comes back active.
		resume();
	}

	// ===========================================================
	// Private Methods
	// ===========================================================
	/**
	 * Builds the new scene
	 */

	private void buildScene() {
		// While a scroll or pinch gesture is in progress, the PlayHUD is told to ignore scene
		// touch events, and they are restored when the gesture finishes.
		mScene = new PinchScene(SceneManager.getZoomCamera(),
				SceneManager.getRatioX(), SceneManager.getRatioY(),
				Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT) {
			@Override
			public void onScrollStarted(ScrollDetector pScollDetector,
					TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
				PlayHUD.getInstance(PlayScreen.this)
						.setIgnoreSceneTouchEvent(true);
				super.onScrollStarted(pScollDetector, pTouchEvent, pDistanceX,
						pDistanceY);
			}

			@Override
			public void onScrollFinished(ScrollDetector pScollDetector,
					TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
				PlayHUD.getInstance(PlayScreen.this)
						.setIgnoreSceneTouchEvent(false);
				super.onScrollFinished(pScollDetector, pTouchEvent,
						pDistanceX, pDistanceY);
			}

			@Override
			public void onPinchZoomStarted(
					PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent) {
				PlayHUD.getInstance(PlayScreen.this)
						.setIgnoreSceneTouchEvent(true);
				super.onPinchZoomStarted(pPinchZoomDetector, pTouchEvent);
			}

			@Override
			public void onPinchZoomFinished(
					PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent,
					float pZoomFactor) {
				PlayHUD.getInstance(PlayScreen.this)
						.setIgnoreSceneTouchEvent(false);
				super.onPinchZoomFinished(pPinchZoomDetector, pTouchEvent,
						pZoomFactor);
			}
		};
	}

	private void createTextures() {
		Context context = Game.getContext();

		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/play/desert/");

		// The 1024x2048 atlas is cut into a 1x2 tiled region of 960x1280, giving two 960x640
		// frames.
		mBackgroundTexture = new BitmapTextureAtlas(1024, 2048,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundRegion = new TiledTextureRegion(mBackgroundTexture, 0, 0,
				960, 1280, 1, 2);

		// Background
		int levelId = mLevelModel.getLevelId();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBackgroundTexture, context, "background/"+ biglevelid + ".jpg", 0, 0);
		// mLoadedBackground records which level's image each tile holds; setBackground compares
		// against it to decide where to draw.
		mLoadedBackground[0] = levelId;

		// The last level has no next level, so only tile 0 is filled.
		if (levelId != Constants.LEVELS) {
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					mBackgroundTexture, context, "background/"+ biglevelid + ".jpg", 0, 640);
			mLoadedBackground[1] = levelId + 1;
		}

		mPlayTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHexagonRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mPlayTexture, context, "hexagon_64" + biglevelid + ".png", 0, 0, 10, 1);
		mTargetRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mPlayTexture, context, "target_96.png", 0,
						64, 5, 8);

		// Textures must be pushed to the texture manager before the base path is reset, since the
		// regions were built against the desert path.
		loadTextures();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mBackgroundTexture,
				mPlayTexture);
		textureLoaded = true;
	}

	private void loadBackground() {
		mBackground = new AnimatedSprite(0.0f, 0.0f, Constants.SCREEN_WIDTH,
				Constants.SCREEN_HEIGHT, mBackgroundRegion);
		mScene.attachChild(mBackground);
	}

	/**
	 * Lays out the cells row by row. Odd rows are shifted half a cell right, rows step 24px (0.75
	 * of 32), and each cell gets 2px extra spacing per column and row. Example: posX=1, posY=1
	 * gives x=32+32+16=80 and y=16+24=40, then 80+2-2=80 and 40+2-2=40. Cell 0 ends at (30,14).
	 */
	private void buildMap() {
		Hexagon[] hexagons = getHexagons();

		// Create listener
		AnimatedButtonSprite.OnClickListener clickListener = new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(AnimatedButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Every tap counts toward mSteps, including the final deduction.
				addStep();

				Hexagon hexagon = mPrincess.getHexagon();

				// When the princess's cell has zero weighing and no available neighbours, the last
				// deduction is played instead of a normal move.
				if (hexagon.getWeighing() == 0
						&& hexagon.getAvailableArounds().size() == 0) {
					lastDeduction(pTouchAreaLocalX, pTouchAreaLocalY);
				} else {
					deduction(pTouchAreaLocalX, pTouchAreaLocalY);

					mPrincess.move();
				}

			}
		};
		// 设置六边形区域的间隔
		for (int i = 0; i < 121; ++i) {
			int posX = i % Constants.COLUMN;
			int posY = i / Constants.COLUMN;
			float x = 32.0f + posX * 32.0f + 16.0f;
			float y = 16.0f + posY * 32.0f * 0.75f;
			float width = Constants.HEXAGON_SIZE;
			float height = Constants.HEXAGON_SIZE;
			// 设置六边形的位置
			if (posY % 2 == 0) {
				x = 32.0f + posX * 32.0f;
			}

			Hexagon btnHexagon = new Hexagon(x + posX * 2 - 2, y + posY * 2 -2 , width
					, height, mHexagonRegion.deepCopy(), i, clickListener);
			mScene.attachChild(btnHexagon);
			hexagons[i] = btnHexagon;
		}

		initWeighing();
	}

	private void deduction(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		PlayHUD.getInstance(this).deduction(pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void lastDeduction(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		PlayHUD.getInstance(this).lastDeduction(pTouchAreaLocalX,
				pTouchAreaLocalY, this);
	}

	private void loadLevelData(int pLevelId) {
		mLevelModel = new LevelModel(pLevelId, Game.getBigLevelId());
	}

	/**
	 * Runs only on first build. The order matters: textures, then background, then cells, then
	 * princess on her start cell, then blocks applied to the built cells.
	 */
	private void loadLevel() {
		createTextures();
		loadBackground();
		buildMap();
		loadPrincess();
		setBlocks();
	}

	private void setBlock(int pIndex) {
		mHexagons[pIndex].setBlockState();
	}

	private void setBlocks() {
		for (int index : mLevelModel.getBlocks()) {
			setBlock(index);
		}
	}

	private void initWeighing() {
		for (Hexagon h : getHexagons()) {
			h.init();
		}
	}

	private void resetMap() {
		for (Hexagon h : getHexagons()) {
			h.resetState();
		}
	}

	private void loadPrincess() {
		// The princess is placed on the cell whose index the level model gives as her start.
		mPrincess = new Princess(mTargetRegion, mHexagons[mLevelModel
				.getPrincess()], this);
		mScene.attachChild(mPrincess);
	}

	/**
	 * Fades her in first, then moves her back to the level's start cell.
	 */
	private void setPrincess() {
		fadeInPrincess();
		mPrincess.resetState(mHexagons[mLevelModel.getPrincess()]);
	}
	
	@Override
	public void onAnimationFinished(GameState pGameState) {
		switch (pGameState) {
		// After a move, a princess on an edge cell ends the round with the fade-out; otherwise
		// taps are allowed again.
		case GameInProgress:
			Hexagon hexagon = mPrincess.getHexagon();

			if (hexagon.isOnEdge()) {
				detachHUD();
				mPrincess.fadeOutMap(this);
			} else {
				enableHexagonClick();
			}
			break;
		case LastDeduction:
			detachHUD();
			mPrincess.yawn(this);
			break;
		case GameCompleted:
			updateLevelState();
			resetZoomCamera();
			// 解锁下一关
			int levelId = mLevelModel.getLevelId();
			// The final level has no successor to unlock.
			if (Constants.LEVELS != levelId) {
				unlockLevel(mLevelModel.getLevelId() + 1);
			}
			setGameCompletedHUD();
			break;
		case GameOver:
			resetZoomCamera();
			setGameOverHUD();
			break;
		}
	}

	/**
	 * Marks the level finished and keeps the lowest step count, where -1 means none recorded.
	 * Hearts are 3 if steps are at most the perfect value, 2 if at most the good value, else 1.
	 * Example: perfect 5, good 8, 7 steps gives 2 hearts. Stored hearts are never lowered, and the
	 * profile is written at the end.
	 */
	public void updateLevelState() {
		// 更新关卡状态
		int levelId = Game.getLevelId();
		LevelState levelState = PlayerProfileManager.getInstance(Game.getBigLevelId())
				.getLevelState(Game.getBigLevelId(), levelId);
		// 标记已通关
		if (!levelState.isFinished()) {
			levelState.setFinished(true);
		}
		// 最佳使用步数
		int bestSteps = levelState.getBestSteps();

		if (-1 == bestSteps || mSteps < bestSteps) {
			levelState.setBestSteps(mSteps);
		}
		// 爱心
		int hearts = 1;
		// 从关卡数据配置的值来判断爱心数量
		LevelModel levelModel = new LevelModel(levelId,
				Game.getBigLevelId());
		// 完美
		if (levelModel.getPerfect() >= mSteps) {
			hearts = 3;
		}
		// 不错
		else if (levelModel.getGood() >= mSteps) {
			hearts = 2;
		}
		Log.v("小关星星加载", "通过PlayScreen()加载");
		// 如果本次爱心更多，更新
		if (levelState.getHearts() < hearts) {
			levelState.setHearts(hearts);
		}

		// 存储profile
		PlayerProfileManager.getInstance(Game.getBigLevelId())
				.WriteSettings();
	}

	/**
	 * Zoom returns to 1 and the camera is centred at (240,160).
	 */
	public void resetZoomCamera() {
		// Reset the zoom factor
		ZoomCamera camera = SceneManager.getZoomCamera();
		camera.setZoomFactor(1.0f);
		camera.setCenter(240.0f, 160.0f);
	}

	public void unlockLevel(int levelId) {
		// 获取关卡状态
		LevelState nextLevel = PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(
				Game.getBigLevelId(), levelId);
		
		if (nextLevel.isLocked()) {
			nextLevel.unlock();
		}
	}

	/**
	 * Setting alpha to 0 makes fadeInPrincess in setPrincess fade her back in on the new level.
	 */
	public void loadNextLevel() {
		mPrincess.setAlpha(0.0f);
		int nextLevelId = mLevelModel.getLevelId() + 1;
		loadLevel(nextLevelId);
	}

	/**
	 * Does nothing for a locked level. Otherwise cells are cleared and re-initialised before the
	 * new model is read, so blocks from the previous level do not carry over, and steps and taps
	 * are reset.
	 */
	private void loadLevel(int pLevelId) {
		LevelState level = PlayerProfileManager.getInstance(Game.getBigLevelId()).getLevelState(
				Game.getBigLevelId(), pLevelId);

		// 仅加载未锁定的关卡
		if (!level.isLocked()) {
			Game.setLevelId(pLevelId);
			resetMap();
			initWeighing();
			loadLevelData(pLevelId);
			setLevel();
			resetSteps();
			enableHexagonClick();

			MediaManager.playBackgroundMusic();
		}
	}

	private void setLevel() {
		setBackground();
		setPrincess();
		setBlocks();
	}

	/**
	 * Picks which tile shows the current level and pre-draws the next level's image into the other
	 * tile. Example: tile 0 shows level 3, tile 1 holds 4, and level 4 starts. Slot 0 holds 3, not
	 * 4, so it flips to tile 1 and shows it, then draws level 5 at y=0 and records 5 in slot 0.
	 */
	private void setBackground() {
		int tileIndex = 0;
		int nextBackgroundY;

		tileIndex = mBackground.getCurrentTileIndex();
		int levelId = mLevelModel.getLevelId();
		// 计算y轴
		if (levelId == mLoadedBackground[tileIndex]) {
			nextBackgroundY = tileIndex == 0 ? 640 : 0;
		} else {
			tileIndex = tileIndex == 0 ? 1 : 0;
			nextBackgroundY = tileIndex == 0 ? 640 : 0;

			if (levelId == mLoadedBackground[tileIndex]) {
				mBackground.setCurrentTileIndex(tileIndex);
			} else {
				mBackground.setCurrentTileIndex(0);

				BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						mBackgroundTexture, Game.getContext(), "play/desert/background/"+ biglevelid + ".jpg", 0, 0);
				mLoadedBackground[0] = levelId;
				
				nextBackgroundY = 640;
			}
		}
		if (Constants.LEVELS != levelId) {
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					mBackgroundTexture, Game.getContext(), "play/desert/background/"+ biglevelid + ".jpg", 0, nextBackgroundY);
			// A y of 0 means tile 0, and any other y means tile 1.
			mLoadedBackground[nextBackgroundY == 0 ? 0 : 1] = levelId + 1;
		}
	}

	/**
	 * Replays the same level model without touching the background, resetting the camera, cells,
	 * blocks, princess position and step count.
	 */
	public void restart() {
		resetZoomCamera();

		resetMap();
		initWeighing();
		setBlocks();
		setPrincess();

		resetSteps();
		enableHexagonClick();
	}

	/**
	 * Pausing the scene alone does not stop taps, so cell clicks are disabled as well.
	 */
	private void pause() {
		disableHexagonClick();
		mScene.pause();
	}

	private void resume() {
		mScene.resume();
		enableHexagonClick();
	}

	/**
	 * Back on PlayHUD is handled by the HUD itself. From the menu, game-over or completed overlays
	 * it leaves to the level screen of the current big level.
	 */
	public void handleBackKeyDown() {
		IHUDScreen hud = SceneManager.getHUD();
		if (hud != null) {
			// Quit
			if (hud instanceof PlayHUD) {
				PlayHUD.getInstance(this).handleBackButton();
			} else if (hud instanceof MenuHUD || hud instanceof GameOverHUD
					|| hud instanceof GameCompletedHUD) {
				SceneManager.detachHUD();
				Log.v("游戏界面+++++++++++++++++", biglevelid + "");
				SceneManager.setLevelScreen(PlayScreen.getInstance(Game.getBigLevelId()), biglevelid);
			}
		}
	}

	/**
	 * The menu key toggles between PlayHUD and MenuHUD; other HUDs ignore it.
	 */
	public void handleMenuKeyDown() {
		IHUDScreen hud = SceneManager.getHUD();
		if (hud != null) {
			if (hud instanceof PlayHUD) {
				setMenuHUD();
			} else if (hud instanceof MenuHUD) {
				setPlayHUD();
			}
		}
	}

	public void setPlayHUD() {
		resume();

		SceneManager.setPlayHUD();
		MediaManager.playBackgroundMusic();
	}

	private void detachHUD() {
		SceneManager.detachHUD();
	}

	/**
	 * Music pauses and the scene is paused after the overlay HUD is set; setPlayHUD undoes both.
	 */
	public void setMenuHUD() {
		MediaManager.pauseBackgroundMusic();
		SceneManager.setMenuHUD();
		pause();
	}

	public void setGameCompletedHUD() {
		MediaManager.pauseBackgroundMusic();
		SceneManager.setGameCompletedHUD();
		pause();
	}

	private void setGameOverHUD() {
		MediaManager.pauseBackgroundMusic();
		SceneManager.setGameOverHUD();
		pause();
	}

	/**
	 * Any running animation and its modifiers are stopped before fading, and the fade starts only
	 * if she is fully transparent.
	 */
	private void fadeInPrincess() {
		if (null != mPrincess) {

			// stopAnimation first
			if (mPrincess.isAnimationRunning()) {
				mPrincess.clearEntityModifiers();
				mPrincess.stopAnimation(0);
			}

			if (0.0f == mPrincess.getAlpha())
				mPrincess.fadeIn();
		}
	}

	private void loadButtonSound() {
		if (!MediaManager.isButtonSoundLoaded()) {
			MediaManager.loadButtonSound();
		}
	}

	private void loadPlaySound() {
		if (!MediaManager.isPlaySoundLoaded()) {
			MediaManager.loadPlaySound();
		}
	}

	/**
	 * Logs the grid's weighing values row by row, indenting odd-line rows by three spaces to mimic
	 * the hexagon offset. The princess's cell is printed negated so it stands out.
	 */
	public void logWeighing() {
		String w = "";
		boolean flag = false;
		boolean odd = mHexagons[0].isInOddLine();
		for (Hexagon h : mHexagons) {
			if (h.isInOddLine() == odd) {
				if (flag) {
					w += "\r\n";
					flag = false;
				}
			} else {
				if (!flag) {
					w += "\r\n   ";
					flag = true;
				}
			}

			if (h.isPrincessHere()) {
				w += String.format("%5d", -h.getWeighing()) + " ";
			} else {
				w += String.format("%5d", h.getWeighing()) + " ";
			}

		}
		w += "\r\n-------------------------------------------------------------------------------";
		Log.i("demo", w);
	}

}
