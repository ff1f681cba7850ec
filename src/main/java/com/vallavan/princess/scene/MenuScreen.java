/*
 * Builds and shows the game's main menu as a single shared screen: a static background plus start,
 * help, about, more and mute buttons on one touch scene. The first load creates the scene, texture
 * atlases and buttons once. Later loads only reload textures that unload released, and resync the
 * mute button. run unloads the previous screen and hands the scene to SceneManager, and destory
 * drops the shared instance so the next getInstance starts from scratch.
 */
package com.vallavan.princess.scene;

import android.content.Context;
import android.util.Log;

import com.vallavan.andengine.entity.scene.TouchClickScene;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.princess.Game;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.component.Button;
import com.vallavan.princess.scene.component.ToggleButtonSprite;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import net.youmi.android.appoffers.YoumiOffersManager;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuScreen implements IScreen {
	private static MenuScreen instance;
	
	/**
	 * True once the scene and sprites exist; only destory resets it, so the scene and buttons
	 * outlive texture unloads.
	 */
	private boolean loaded = false;
	/**
	 * Tracks whether both atlases are in the texture manager; unload(true) clears it so the next
	 * load reloads them.
	 */
	private boolean textureLoaded = false;
	private TouchClickScene mScene;
	
	private BitmapTextureAtlas mBackgroundTexture;
	private BitmapTextureAtlas mMenuTexture;
	
	private TextureRegion mBackgroundRegion;
	private TiledTextureRegion mStartRegion;
	private TiledTextureRegion mHelpRegion;
	private TiledTextureRegion mAboutRegion;
	private TiledTextureRegion mMoreRegion;
	private TiledTextureRegion mMuteRegion;
	private ToggleButtonSprite btnMute;
	
	private MenuScreen() {
		// do nothing
	}
	
	/**
	 * Lazily creates the single instance; after destory nulls it, a fresh, unloaded screen is
	 * built here.
	 */
	public static MenuScreen getInstance() {
		if(instance == null) {
			instance = new MenuScreen();
		}
		return instance;
	}
	
	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * 装载MenuScreen
	 */
	@Override
	public void load() {
		// Reload path: the scene and buttons still exist, so only textures may need restoring, and
		// the mute sprite is synced to the current sound setting in case it changed while textures
		// were out.
		if(loaded) {
			if(!textureLoaded) {
				loadTextures();
				updateMuteButton();
			}
			loadButtonSound();
		} else {
			mScene = new TouchClickScene();
			createTextures();
			setBackground();
			setSprites();
			loadButtonSound(); // 音效只加载一次
			loaded = true;
		}
	}
	
	/**
	 * 显示MenuScreen
	 */
	@Override
	public void run(IScreen pLastScreen) {
		// Coming back from PlayScreen passes false, so its textures stay loaded while any other
		// screen frees its textures.
		if(pLastScreen != null) { //删除最后一个Screen的纹理片
			if(pLastScreen instanceof PlayScreen) { //卸载PlayScreen的Scene资源
				pLastScreen.unload(false);
			} else {
				pLastScreen.unload(true);
			}
		}
		
		SceneManager.setScene(mScene);
	}
	
	/**
	 * 卸载MenuScreen
	 */
	@Override
	public void unload(boolean pUnloadTextures) {
		// Only textures are released; mScene and its buttons are kept so load can restore them by
		// reloading the atlases alone.
		if(pUnloadTextures) {
			SceneManager.getTextureManager().unloadTextures(mBackgroundTexture, mMenuTexture);
			textureLoaded = false;
		}
	}

	@Override
	public void showed() {
		//do nothing
	}
	
	@Override
	public void destory() {
		// Frees textures first, then clears the static instance and both flags so a later
		// getInstance rebuilds everything.
		unload(true);
		instance = null;
		loaded = false;
		textureLoaded = false;
	}

	/**************************************************************
	 * Private Methods
	 **************************************************************/
	private void createTextures() {
		Context context = Game.getContext();
		// The base path is switched for these asset names and reset to "gfx/" at the end, so other
		// screens resolve their assets from the shared folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/desert/");
		mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, context, "background.jpg", 0, 0);
		
		mMenuTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The start image is cut into 2 columns by 1 row, while the other buttons are split into 1
		// column by 2 rows (mute by 3), each placed at its own offset inside the 512x1024 atlas.
		mStartRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "start.png", 0, 0, 2, 1);
		mHelpRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "help.png", 0, 200, 1, 2);
		mAboutRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "about.png", 240, 200, 1, 2);
		mMoreRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "more.png", 0, 360, 1, 2);
		mMuteRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuTexture, context, "mute.png", 241, 361, 1, 3);
	
		// Loading here also sets textureLoaded, so the first load leaves textures marked as
		// loaded.
		loadTextures();
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}
	
	private void loadTextures() {
		SceneManager.getTextureManager().loadTextures(mBackgroundTexture, mMenuTexture);
		textureLoaded = true;
	}
	
	private void setBackground() {
		// A parallax factor of 0 on the only entity keeps the background still even though an
		// auto-parallax background is used.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0.0f);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, mBackgroundRegion)));
		mScene.setBackground(autoParallaxBackground);
	}

	private void setSprites() {
		setStartButton();
		setHelpButton();
		setAboutButton();
		setMoreButton();
		setMuteButton();
	}
	
	private void setStartButton() {
		// Sizes use integer halves, e.g. 150/2 = 75 and 200/2 = 100, so the button is drawn at
		// half the source image size.
		Button btnStart = new Button(332, 221, 150/2, 200/2, mStartRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				// If big level 1 is still locked the drama screen opens first; otherwise the
				// player goes straight to level selection.
				if (PlayerProfileManager.getInstance(Game.getBigLevelId())
						.getBigLevelState(1).isLocked())
					SceneManager.setDramaScreen(MenuScreen.getInstance());
				else {
					Log.v("点击了开始按钮", "启动了大关卡");
					SceneManager.setBigLevelScreen(MenuScreen.getInstance());
				}
			}
		});
		mScene.attachChild(btnStart);
	}
	
	private void setHelpButton() {
		Button btnHelp = new Button(20, 130, 240/2, 80/2, mHelpRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				// This menu is passed as the previous screen so the help screen's run can unload
				// it.
				SceneManager.setHelpScreen(MenuScreen.this);
			}
		});
		mScene.attachChild(btnHelp);
	}
	
	private void setAboutButton() {
		Button btnAbout = new Button(11, 186, 240/2, 80/2, mAboutRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				SceneManager.setAboutScreen(MenuScreen.this);
			}
		});
		mScene.attachChild(btnAbout);
	}
	
	private void setMoreButton() {
		Button btnMore = new Button(20, 244, 240/2, 80/2, mMoreRegion, new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				YoumiOffersManager.showOffers(Game.getContext(), 0);
			}
		});
		mScene.attachChild(btnMore);
	}
	
	private void setMuteButton() {
		// Float halves keep the fractions: 95f/2 = 47.5 wide, 107f/2 = 53.5 high.
		btnMute = new ToggleButtonSprite(427.5f, 7.5f, 95f/2, 107f/2, mMuteRegion);
		btnMute.setOnClickListener(new AnimatedButtonSprite.OnClickListener() {
			@Override
			public void onClick(AnimatedButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.playButtonSound();
				MediaManager.toggleSoundOn();
				
				// When sound has just been turned on, the button sound is loaded again so later
				// clicks are audible.
				if(MediaManager.isSoundOn()) {
					MediaManager.loadButtonSound();
				}
			}
		});
		mScene.attachChild(btnMute);
	}
	
	private void updateMuteButton() {
		// The sprite shows NORMAL for sound on and DISABLED for sound off; at most one toggle is
		// made to match. This needs btnMute, which setSprites creates on first load.
		AnimatedButtonSprite.State state = btnMute.getToggleState();
		if(MediaManager.isSoundOn()) {
			if(AnimatedButtonSprite.State.NORMAL != state) {
				btnMute.toggleState();
			}
		} else {
			if(AnimatedButtonSprite.State.DISABLED != state) {
				btnMute.toggleState();
			}
		}
	}

	/**************************************************************
	 * Public Methods
	 **************************************************************/
	public void handleBackKeyDown() {
		SceneManager.finish();
	}

	private void loadButtonSound() {
		// The check keeps the sound from being loaded twice when load runs again on an already
		// built menu.
		if(!MediaManager.isButtonSoundLoaded()) {
			MediaManager.loadButtonSound();
		}
	}
}
